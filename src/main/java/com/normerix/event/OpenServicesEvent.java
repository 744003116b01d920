/*
 * Declares no fields or methods, so only its type carries meaning wherever an instance is passed.
 */
package com.normerix.event;

public class OpenServicesEvent {
}
