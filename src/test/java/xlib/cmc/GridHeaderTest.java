/*
 * Checks GridHeader's type rules and its combo-list handling. Calls meant for another column type
 * throw "(key) Not available data type!" and add no row, and bad combo-list keys and mismatched
 * value/hidden lengths are refused. A hidden value with no matching entry selects -1, and clearing
 * lists still leaves a grid that writes and parses.
 */
package xlib.cmc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.function.ThrowingRunnable;

public class GridHeaderTest
{
    @Test
    public void callsOnTheWrongColumnTypeAreRefused() throws Exception
    {
        GridData gd = new GridData();
        GridHeader text = gd.createHeader("NAME", "T");
        GridHeader combo = gd.createHeader("CITY", "L");
        GridHeader image = gd.createHeader("PHOTO", "I");
        text.addValue("Kim", "K01");
        combo.addSelectedIndex(0);
        // Index -1 gives the image row no URL; this prepared row is the only one the column should
        // hold at the end.
        image.addValue("kim", "K01", -1);
        // Each call pairs with the column key at the same position in ids below. Text columns
        // refuse image and combo calls, combo columns refuse plain value calls, and image columns
        // refuse the two-argument value calls and combo lists.
        ThrowingRunnable[] calls = {
            () -> text.addValue("a", "b", 0),
            () -> text.addValue("a", "b", "/a.png"),
            () -> text.setComboValues(new String[0], new String[0]),
            () -> text.addSelectedIndex(0),
            () -> text.getSelectedIndex(0),
            () -> text.getImageURLs(),
            () -> combo.addValue("a", "b"),
            () -> combo.getValue(0),
            () -> combo.setValue("a", "b", 0),
            () -> image.addValue("a", "b"),
            () -> image.setValue("a", "b", 0),
            () -> image.addComboListValues("KR", new String[0], new String[0]),
        };
        String[] ids = {"NAME", "NAME", "NAME", "NAME", "NAME", "NAME", "CITY", "CITY", "CITY", "PHOTO", "PHOTO", "PHOTO"};
        for (int i = 0; i < calls.length; i++)
        {
            // The message carries the key of the column that refused the call, in parentheses.
            assertEquals("(" + ids[i] + ") Not available data type!", assertThrows(Exception.class, calls[i]).getMessage());
        }
        // Each column still has only the row prepared above, so a refused addValue or setValue
        // changes nothing.
        assertEquals(1, text.getRowCount());
        assertEquals(1, combo.getRowCount());
        assertEquals(1, image.getRowCount());
    }

    @Test
    public void comboListKeysAreChecked() throws Exception
    {
        GridHeader city = new GridData().createHeader("CITY", "L");
        String[] one = {"Seoul"};
        city.addComboListValues("KR", one, one);
        // "" and null share a message, and "default" is reserved. JP fails only because its hidden
        // array has two entries against one value, KR already exists, and ',' and '=' are not
        // allowed in a key.
        String[] keys = {"", null, "default", "JP", "KR", "A,B", "A=B"};
        String[][] hidden = {one, one, one, {"TYO", "OSA"}, one, one, one};
        String[] messages = {"ComboListKey is Null!", "ComboListKey is Null!", "ComboListKey : 'default' is reserved word",
            "Check combo data length!", "ComboListKey : KR is already exist!", "Illegal ComboListKey : A,B",
            "Illegal ComboListKey : A=B"};
        for (int i = 0; i < keys.length; i++)
        {
            String key = keys[i];
            String[] h = hidden[i];
            assertEquals(messages[i], assertThrows(Exception.class, () -> city.addComboListValues(key, one, h)).getMessage());
        }
        // None of the refused keys was added, so KR is still the only named list.
        assertArrayEquals(new String[] {"KR"}, city.getComboListKeys());
        assertEquals("Check combo data length!",
            assertThrows(Exception.class, () -> city.setComboValues(one, new String[0])).getMessage());
    }

    @Test
    public void hiddenValueWithNoEntrySelectsMinusOne() throws Exception
    {
        GridData gd = new GridData();
        GridHeader grade = gd.createHeader("GRADE", "L");
        grade.setComboValues(new String[] {"A"}, new String[] {"1"});
        // "9" has no entry in the default list {"1"}, so this row gets index -1.
        grade.addSelectedHiddenValue("9");
        grade.addSelectedIndex(0);
        // A failed lookup overwrites the valid index 0 that row 1 already had instead of keeping
        // it.
        grade.setSelectedHiddenValue("9", 1);
        grade.addSelectedHiddenValue("default", "9");
        grade.addSelectedIndex(0);
        // Naming "default" explicitly behaves like the keyless calls, and row 3's earlier index 0
        // is again replaced by -1.
        grade.setSelectedHiddenValue("default", "9", 3);
        for (int i = 0; i < 4; i++)
        {
            assertEquals(-1, grade.getSelectedIndex(i));
        }

        GridHeader city = gd.createHeader("CITY", "L");
        city.addComboListValues("KR", new String[] {"Seoul"}, new String[] {"SEL"});
        city.addSelectedHiddenValue("KR", "XXX");
        // CITY has no default list at all, so row 1 gets -1, yet its list key still reads back as
        // "default".
        city.addSelectedHiddenValue("default", "SEL");
        city.addSelectedIndex("KR", 0);
        // A hidden value that is missing from the named list also overwrites row 2's earlier valid
        // selection with -1.
        city.setSelectedHiddenValue("KR", "XXX", 2);
        for (int i = 0; i < 3; i++)
        {
            assertEquals(-1, city.getSelectedIndex(i));
        }
        assertEquals("default", city.getSelectedComboListKey(1));
    }

    @Test
    public void clearedComboListsLeaveTheGridWritable() throws Exception
    {
        GridData gd = new GridData();
        String[] keys = {"ALL", "KR"};
        for (int i = 0; i < keys.length; i++)
        {
            // The key is also the column key, so the two columns have identical setups: row 0
            // points into the KR list at PUS, and row 1 points into the default list at position
            // 0.
            GridHeader city = gd.createHeader(keys[i], "L");
            city.setComboValues(new String[] {"None"}, new String[] {"0"});
            city.addComboListValues("KR", new String[] {"Seoul", "Busan"}, new String[] {"SEL", "PUS"});
            city.addSelectedHiddenValue("KR", "PUS");
            city.addSelectedIndex(0);
        }
        // Called without a key, clearComboList affects every list; called with "KR" on the other
        // column, it removes only that named list.
        gd.getHeader("ALL").clearComboList();
        gd.getHeader("KR").clearComboList("KR");

        GridData back = OperateGridDataTest.roundTrip(gd);
        GridHeader all = back.getHeader("ALL");
        GridHeader kr = back.getHeader("KR");
        assertTrue(!all.hasComboList() && !kr.hasComboList());
        // After clearing every list, both rows read -1, including row 1, which pointed into the
        // default list.
        assertEquals(-1, all.getSelectedIndex(0));
        assertEquals(-1, all.getSelectedIndex(1));
        // Only the row that pointed into the removed KR list loses its selection. The default row
        // and the default values {"None"} stay.
        assertEquals(-1, kr.getSelectedIndex(0));
        assertEquals(0, kr.getSelectedIndex(1));
        assertArrayEquals(new String[] {"None"}, kr.getComboValues());
    }
}
