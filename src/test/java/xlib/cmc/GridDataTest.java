/*
 * Tests GridData by building grids in code and writing them with OperateGridData. Each result is
 * either parsed back or searched for an exact section of the written text. The tests check that
 * row edits, image URLs, combo lists, removed columns and the grid-level fields survive a round
 * trip. They also check that bad column keys and empty dynamic-call arguments are refused with
 * fixed messages and leave the grid unchanged, and where the dynamic calls land in the output.
 */
package xlib.cmc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.StringWriter;

import org.junit.Test;

public class GridDataTest
{
    /**
     * Taken from OperateGridDataTest, which reads OperateGridData.specialDlm, so the expected text
     * follows whatever delimiter the writer uses.
     */
    private static final String P = OperateGridDataTest.P;

    /**
     * One dynamic call as the writers give it: each part followed by specialDlm, then baseDlm.
     */
    private static String call(String[] parts)
    {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < parts.length; i++)
        {
            // Every part, the method name included, gets its own trailing specialDlm, so a call of
            // n parts carries n of them; for example, {"ClearGrid"} gives "ClearGrid" + P + B.
            sb.append(parts[i]).append(P);
        }
        // One baseDlm closes the whole call, so an empty parts array would give B alone.
        return sb.append(OperateGridDataTest.B).toString();
    }

    @Test
    public void buildGridInCodeWithRowEditsAndLists() throws Exception
    {
        GridData gd = new GridData();
        GridHeader name = gd.createHeader("NAME", "T");
        name.addValue("Kim", "K01");
        // setValue at row 0 overwrites the row that addValue just made instead of appending, so
        // NAME still has one row and reads back Park/P03.
        name.setValue("Park", "P03", 0);
        gd.createHeader("AMOUNT", "N").addValue("10", "10");
        gd.createHeader("DONE", "C").addValue("1", "Y");
        gd.createHeader("DAY", "D").addValue("2026-12-12", "20261212");
        GridHeader photo = gd.createHeader("PHOTO", "I");
        // The column's URL list starts as {"/a.png"}, so the addValue below with index 0 points
        // row 0 at that URL.
        photo.setImageURLs(new String[] {"/a.png"});
        photo.addValue("a", "a1", 0);
        // Passing a URL that is not yet in the list makes the list {"/a.png", "/b.png"} after the
        // round trip, and row 0 then points at position 1.
        photo.setValue("b", "b1", "/b.png", 0);
        GridHeader grade = gd.createHeader("GRADE", "L");
        grade.setComboValues(new String[] {"A", "B"}, new String[] {"1", "2"});
        grade.addSelectedIndex(0);
        // The row first selected by position 0 is reselected by hidden value; "2" sits at position
        // 1 of {"1", "2"}, which is the index asserted after the round trip.
        grade.setSelectedHiddenValue("2", 0);
        GridHeader city = gd.createHeader("CITY", "L");
        city.addComboListValues("KR", new String[] {"Seoul"}, new String[] {"SEL"});
        city.addComboListValues("JP", new String[] {"Osaka", "Tokyo"}, new String[] {"OSA", "TYO"});
        city.addSelectedIndex("KR", 0);
        // Row 0 moves from the KR list to JP; "TYO" is at position 1 of {"OSA", "TYO"}.
        city.setSelectedHiddenValue("JP", "TYO", 0);
        // Clearing KR after the move leaves JP as the only named list, while row 0 still reads
        // JP/1.
        city.clearComboList("KR");
        GridHeader size = gd.createHeader("SIZE", "L");
        size.setComboValues(new String[] {"S", "M"}, new String[] {"1", "2"});
        // A selection made without a list key reads back with the key "default", even though the
        // KIDS list is added afterwards.
        size.addSelectedIndex(1);
        size.addComboListValues("KIDS", new String[] {"XS"}, new String[] {"0"});
        gd.createHeader("TEMP", "T").addValue("x", "x");
        // The removed column is absent from the written grid, so getHeader returns null after
        // parsing.
        gd.removeHeader("TEMP");
        gd.addParam("mode", "save");
        gd.setMessage("saved");
        gd.setStatus("true");
        gd.setTotalCount(3);
        gd.setNavigateValue("next");

        // Every assertion below reads the parsed copy, so each one also checks that the writer and
        // the parser agree on that field.
        GridData back = OperateGridDataTest.roundTrip(gd);
        assertEquals("Park", back.getHeader("NAME").getValue(0));
        assertEquals("P03", back.getHeader("NAME").getHiddenValue(0));
        assertEquals("10", back.getHeader("AMOUNT").getValue(0));
        assertEquals("Y", back.getHeader("DONE").getHiddenValue(0));
        assertEquals("20261212", back.getHeader("DAY").getHiddenValue(0));
        assertArrayEquals(new String[] {"/a.png", "/b.png"}, back.getHeader("PHOTO").getImageURLs());
        assertEquals("b1", back.getHeader("PHOTO").getHiddenValue(0));
        assertEquals(1, back.getHeader("PHOTO").getImageURLIndex(0));
        assertEquals(1, back.getHeader("GRADE").getSelectedIndex(0));
        assertArrayEquals(new String[] {"JP"}, back.getHeader("CITY").getComboListKeys());
        assertEquals("JP", back.getHeader("CITY").getSelectedComboListKey(0));
        assertEquals(1, back.getHeader("CITY").getSelectedIndex(0));
        assertEquals("default", back.getHeader("SIZE").getSelectedComboListKey(0));
        assertEquals(1, back.getHeader("SIZE").getSelectedIndex(0));
        assertNull(back.getHeader("TEMP"));
        assertEquals("save", back.getParam("mode"));
        assertEquals("saved", back.getMessage());
        assertEquals("true", back.getStatus());
        assertEquals(3, back.getTotalCount());
        assertEquals("next", back.getNavigateValue());
    }

    @Test
    public void columnKeysRefuseDuplicatesAndSeparators() throws Exception
    {
        GridData gd = new GridData();
        gd.createHeader("NAME", "T");
        String[] keys = {"NAME", "a,b", "x=1"};
        String[] messages = {"Already defined ColumnKey! : NAME", "Illegal ColumnKey : a,b", "Illegal ColumnKey : x=1"};
        for (int i = 0; i < keys.length; i++)
        {
            String key = keys[i];
            // A duplicate key and keys containing ',' or '=' give the same message from
            // createHeader and from addDynamicHeader.
            assertEquals(messages[i], assertThrows(Exception.class, () -> gd.createHeader(key, "N")).getMessage());
            assertEquals(messages[i], assertThrows(Exception.class,
                () -> gd.addDynamicHeader(key, "Text", "N", "10", "100", "true")).getMessage());
        }
        // After all six refusals, NAME is still the only column and keeps type "T", so the
        // duplicate call did not replace it with "N". No dynamic call was recorded either.
        assertArrayEquals(new String[] {"NAME"}, gd.getHeaderSequence());
        assertEquals("T", gd.getHeader("NAME").getDataType());
        assertTrue(!gd.hasDynamicMethod());
    }

    @Test
    public void dynamicCallsAreWrittenInTheDynamicSection() throws Exception
    {
        GridData gd = new GridData();
        // addDynamicHeader both records an AddHeader call with its six arguments and returns a
        // column, and that column's row is written under NAME after the dynamic section.
        gd.addDynamicHeader("NAME", "Name", "T", "20", "100", "true").addValue("Kim", "K01");
        gd.addDynamicGroup("G1", "Group");
        gd.appendDynamicHeader("G1", "NAME");
        gd.appendDynamicGroup("G0", "G1");
        gd.addDynamicAPI("ClearGrid");
        gd.addDynamicAPI("SetColHide", new String[] {"NAME", "true"});
        gd.addDynamicAPI("bStatusbarVisible", "false");

        // The calls appear in the order they were added, and the section runs straight into the
        // NAME column. The expected text stops at "Kim", before any hidden value, so it matches
        // both the write output and the send string.
        String section = OperateGridDataTest.C + "WISEGRID_DYNAMIC,Y="
            + call(new String[] {"AddHeader", "NAME", "Name", "T", "20", "100", "true"})
            + call(new String[] {"AddGroup", "G1", "Group"}) + call(new String[] {"AppendHeader", "G1", "NAME"})
            + call(new String[] {"AppendGroup", "G0", "G1"}) + call(new String[] {"ClearGrid"})
            + call(new String[] {"SetColHide", "NAME", "true"}) + call(new String[] {"bStatusbarVisible", "false"})
            + OperateGridDataTest.C + "NAME,T=Kim";
        StringWriter out = new StringWriter();
        OperateGridData.write(gd, out);
        assertTrue(out.toString().contains(section));
        // The same section must appear in the send string built by getSendData.
        assertTrue(OperateGridData.getSendData(gd).contains(section));
    }

    @Test
    public void dynamicCallsRefuseEmptyNamesAndParameters() throws Exception
    {
        GridData gd = new GridData();
        // An empty name and a null name give the same message, for both the no-parameter and the
        // array form.
        assertEquals("strMethodName is null", assertThrows(Exception.class, () -> gd.addDynamicAPI("")).getMessage());
        assertEquals("strMethodName is null",
            assertThrows(Exception.class, () -> gd.addDynamicAPI(null, new String[] {"x"})).getMessage());
        assertEquals("strParams is null",
            assertThrows(Exception.class, () -> gd.addDynamicAPI("SetColHide", new String[0])).getMessage());
        assertEquals("strMethodName is null", assertThrows(Exception.class, () -> gd.addDynamicAPI("", "x")).getMessage());
        // The single-parameter form refuses an empty parameter with its own message, "strParam" in
        // the singular.
        assertEquals("strParam is null", assertThrows(Exception.class, () -> gd.addDynamicAPI("bVisible", "")).getMessage());
        // None of the refused calls left a dynamic call behind.
        assertTrue(!gd.hasDynamicMethod());
    }
}
