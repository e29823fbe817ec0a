package com.torletia.app.model;

/**
 * The userInfo part of a RegisterRequest. No caller fills any of its keys yet, so it serializes as
 * an empty object.
 */
public class RegisterRequestUserinfo {
}
