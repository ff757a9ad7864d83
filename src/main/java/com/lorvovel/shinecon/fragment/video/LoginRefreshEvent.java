/*
 * An empty class with no fields or methods, visible only inside this package.
 */
package com.lorvovel.shinecon.fragment.video;

class LoginRefreshEvent {
}
