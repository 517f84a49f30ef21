package lanrotra.photocallerscreen.Service;

import android.service.notification.NotificationListenerService;

/**
 * The notification listener that the user enables. While it is enabled, IncomingActivity may list
 * the active media sessions to send the answer key to the call.
 */
public class ServiceDemo extends NotificationListenerService {
}
