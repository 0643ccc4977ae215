/*
 * Stores a rectangle as an origin and a size, and carries a static handler that maps login
 * response codes to a game state and a three-line login message. The handler always notifies the
 * client first, then acts on codes 1 to 4. Any other code changes nothing further.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("ei")
public final class ScrollRegion {
   @ObfuscatedName("ah")
   @ObfuscatedGetter(
      intValue = -2071388707
   )
   private int sizeX;
   @ObfuscatedName("ao")
   @ObfuscatedGetter(
      intValue = -1917571321
   )
   int originY;
   @ObfuscatedName("ay")
   @ObfuscatedGetter(
      intValue = 670825549
   )
   private int sizeY;
   @ObfuscatedName("az")
   @ObfuscatedGetter(
      intValue = -1735207919
   )
   int originX;

   ScrollRegion(int x, int y, int extentX, int extentY) {
      this.originX = x;
      this.originY = y;
      this.sizeX = extentX;
      this.sizeY = extentY;
   }

   @ObfuscatedName("hg")
   @ObfuscatedSignature(
      signature = "(II)V",
      garbageValue = "-1573434342"
   )
   static final void handleLoginResponse(int response) {
      // This runs for every response, including codes the switch ignores.
      client.onLoginResponse((byte)8);
      switch(response) {
      case 1:
         // Code 1 leaves the state and message alone and continues the login flow.
         LoginFlow.advance();
         break;
      case 2:
         GameState.set(24);
         LoginMessages.setMessage("The game servers are currently being updated.", "Please wait a few minutes and try again.", "");
         break;
      case 3:
         GameState.set(10);
         LoginMessages.setMessage("", "Invalid username or password.", "");
         break;
      case 4:
         GameState.set(10);
         // Code 4 sets state 10, like code 3, but also moves the login screen to the PIN step.
         LoginScreen.setStep(LoginScreen.PIN_STEP);
         LoginMessages.setMessage("", "Enter the 6-digit PIN of this account.", "");
      }

   }

   @ObfuscatedName("nz")
   @ObfuscatedSignature(
      signature = "(Lei;B)I"
   )
   public static int getSizeY(ScrollRegion region) {
      return region == null?region.originX * -630994675:region.sizeY;
   }

   @ObfuscatedName("rf")
   @ObfuscatedSignature(
      signature = "(Lei;B)I"
   )
   public static int getSizeX(ScrollRegion region) {
      return region == null?region.sizeX:region.sizeX;
   }
}
