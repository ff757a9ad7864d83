/*
 * Empty class with no fields or methods; an instance carries only its type.
 */
package com.lorvovel.shinecon.ui.user;

public class LoginedEvent {

}
