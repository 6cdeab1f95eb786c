/*
 * Stand-in for the push-notification library's notice screen: shows the push's title and msg.
 */
package com.github.mylibrary.Notification.UI;

public class DailogeNotice extends PushMessageActivity {
}
