/*
 * An abstract byte stream for a connection. Subclasses supply array and single-byte reads, writes,
 * availability and ready checks, and closing. Two static helpers sit alongside. loadSprites
 * returns null unless DecodeHelper.decode succeeds for the given archive, group and file;
 * otherwise it returns what SpriteFactory.create produces. resetSession resets the login UI, picks
 * the starting login step and restores the username fields.
 */
package osrs;

import java.io.IOException;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("sq")
public abstract class NetworkStream {

   NetworkStream() {
   }

   @ObfuscatedName("ad")
   @ObfuscatedSignature(
      signature = "([BIIB)I",
      garbageValue = "72"
   )
   public abstract int read(byte[] data, int offset, int length) throws IOException;

   @ObfuscatedName("ae")
   @ObfuscatedSignature(
      signature = "(I)V",
      garbageValue = "-1821776179"
   )
   public abstract void closeConnection();

   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "(II)Z",
      garbageValue = "1264971006"
   )
   public abstract boolean ready(int length) throws IOException;

   @ObfuscatedName("an")
   @ObfuscatedSignature(
      signature = "([BIIB)V",
      garbageValue = "-113"
   )
   public abstract void write(byte[] data, int length) throws IOException;

   @ObfuscatedName("ao")
   @ObfuscatedSignature(
      signature = "(I)I",
      garbageValue = "1363854656"
   )
   public abstract int readByte() throws IOException;

   @ObfuscatedName("az")
   @ObfuscatedSignature(
      signature = "(I)I",
      garbageValue = "-2125512046"
   )
   public abstract int availableBytes() throws IOException;

   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "(Lpq;IIB)[Lvf;",
      garbageValue = "34"
   )
    public static MapIcons[] loadSprites(IndexChecker archive, int group, int file) {
      return !DecodeHelper.decode(archive, group, file)?null:SpriteFactory.create();
   }

   @ObfuscatedName("ak")
   @ObfuscatedSignature(
      signature = "(ZB)V",
      garbageValue = "-121"
   )
    static void resetSession(boolean clearFields) {
      // The step stays 0 unless any of the three client checks holds, in which case it becomes 10.
      int step = 0;
      LoginUi.reset();
      if(client.clientInstance.method1721(167724786) || client.clientInstance.method1515(-1810219588) || client.clientInstance.method1692((byte)28)) {
         step = 10;
      }

      LoginScreen.setStep(step);
      // Clearing empties the username, password, auth stage and auth input, and reports the
      // username change.
      if(clearFields) {
         LoginFields.username = "";
         client.onUsernameChanged(-1);
         LoginFields.password = "";
         AuthState.stage = 0;
         AuthInput.text = "";
      }

      // A null or empty username is refilled from the remembered one, and usernameRemembered
      // records whether that happened. This runs whether or not the fields were just cleared.
      if(LoginFields.username == null || LoginFields.username.length() <= 0) {
         if(ValueType.lookup.rememberedUsername != null) {
            LoginFields.username = ValueType.lookup.rememberedUsername;
            client.onUsernameChanged(-1);
            client.usernameRemembered = true;
         } else {
            client.usernameRemembered = false;
         }
      }

      // The refresh comes last so the view reflects the final step and fields.
      LoginView.refresh();
   }
}
