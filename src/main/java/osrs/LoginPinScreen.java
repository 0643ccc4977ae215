/*
 * Keeps a shared 64-entry LRU cache and handles PIN submission on the login screen. The typed text
 * must be exactly six characters; it is then parsed into the session PIN, the login step is chosen
 * from configuration, and the game state is switched to start connecting.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("ib")
public final class LoginPinScreen extends CacheableNode {
    @ObfuscatedName("ay")
    @ObfuscatedSignature(
            signature = "Lmi;"
    )
    public static LruCache pinBuffer = new LruCache(64);

    @ObfuscatedName("ad")
    @ObfuscatedSignature(
            signature = "(B)V",
            garbageValue = "12"
    )
    static void submitPin() {
        // Trimming first keeps surrounding spaces out of the six-character check. Six characters
        // that do not parse as an int make parseInt throw before any state changes.
        LoginInput.pinText = LoginInput.pinText.trim();
        if (LoginInput.pinText.length() != 6) {
            LoginMessages.setMessage("", "Please enter a 6-digit PIN.", "");
        } else {
            LoginSession.pin = Integer.parseInt(LoginInput.pinText);
            LoginInput.pinText = "";
            if (LoginConfig.useAlternateStep) {
                client.loginStep = LoginStep.ALTERNATE;
            } else {
                client.loginStep = LoginStep.DEFAULT;
            }

            LoginMessages.setMessage("", "Connecting to server...", "");
            GameState.set(20);
        }
    }
}
