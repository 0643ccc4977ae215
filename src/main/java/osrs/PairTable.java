/*
 * Stores a (row, col) pair at position value in a PairRow cached under key, creating the PairRow
 * on first use and growing its two parallel arrays to fit.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("fn")
public final class PairTable {

    @ObfuscatedName("ao")
    @ObfuscatedSignature(
            signature = "(IIIII)V",
            garbageValue = "-1032226607"
    )
    static void setEntry(int key, int value, int row, int col) {
        PairRow table;
        // A missing key gets a fresh PairRow, which is put into the cache before it is filled.
        if ((table = (PairRow) PairRow.cache.get(key)) == null) {
            table = new PairRow();
            NodeHashTable.put(PairRow.cache, table, key);
        }

        // Grows both arrays to exactly value + 1 entries. Example: length 2 and value 4 give
        // length 5; slots 0..1 are copied, slots 2..3 get row -1 and col 0, and slot 4 is written
        // below.
        if (table.rows.length <= value) {
            int[] rows = new int[value + 1];
            int[] cols = new int[value + 1];

            int i;
            for (i = 0; i < table.rows.length; ++i) {
                rows[i] = table.rows[i];
                cols[i] = table.cols[i];
            }

            for (i = table.rows.length; i < value; ++i) {
                rows[i] = -1;
                cols[i] = 0;
            }

            table.rows = rows;
            table.cols = cols;
        }

        // A negative value throws here; an existing pair at that position is overwritten.
        table.rows[value] = row;
        table.cols[value] = col;
    }

}
