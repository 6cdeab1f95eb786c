/*
 * Stand-in for the push-notification library's text screen: shows the push's title and msg.
 */
package com.github.mylibrary.Notification.UI;

public class Dailoge_Text extends PushMessageActivity {
}
