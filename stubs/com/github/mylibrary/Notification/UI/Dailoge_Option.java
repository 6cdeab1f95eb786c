/*
 * Stand-in for the push-notification library's option screen: shows the push's title and msg.
 */
package com.github.mylibrary.Notification.UI;

public class Dailoge_Option extends PushMessageActivity {
}
