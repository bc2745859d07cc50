/*
 * An empty class that carries no data, so only its type tells its instances apart.
 */
package com.jalriza.main.dowater.event;

public class LoginEvent {
}
