package com.jalriza.main.dowater.model;

/**
 * Carries no fields; only its type has meaning.
 */
public class LoginEvent {
}
