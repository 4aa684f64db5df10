/*
 * Stand-in for the Wireless Messaging API (JSR 120), which no package registry serves
 * for MicroEmulator: only what the game calls. Not part of the MIDlet jar.
 */
package javax.wireless.messaging;

public interface Message {
}
