/*
 * Exercises OperateGridData's outputs and its parser. It covers text written to a Writer, zip
 * archives written to an OutputStream, send strings and their gzip-plus-Base64 form, keyed
 * multi-grid output, the two response clones, and the host section. Helpers turn each output form
 * back into payload text and parse it, so most assertions compare GridData fields rather than
 * bytes. Where exact text is checked, the expected strings are built from the class's own
 * delimiter constants so they follow the writer's format.
 */
package xlib.cmc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipInputStream;

import org.junit.Assume;
import org.junit.Test;

public class OperateGridDataTest
{
    /**
     * B, C and P are package-visible so that GridDataTest builds its expected strings from the
     * same delimiters.
     */
    static final String B = OperateGridData.baseDlm;
    static final String C = OperateGridData.colDlm;
    static final String P = OperateGridData.specialDlm;
    /**
     * The first key must be "WISEGRIDDATA_MASTER"; the keyed writers refuse any other first key,
     * as the refusal test below checks.
     */
    private static final String[] KEYS = {"WISEGRIDDATA_MASTER", "DETAIL"};

    /**
     * Writes the grid as text and parses back the payload after the first '='.
     */
    static GridData roundTrip(GridData gd) throws Exception
    {
        StringWriter out = new StringWriter();
        OperateGridData.write(gd, out);
        String text = out.toString();
        // Everything up to and including the first '=' is the output's name prefix, which parse
        // does not take. For "WISEGRID_DATA=WISEGRID_DATATYPE,F=S...", parsing starts at
        // "WISEGRID_DATATYPE". Later '=' characters belong to the payload and are kept.
        return OperateGridData.parse(text.substring(text.indexOf('=') + 1));
    }

    private static GridData small(String name) throws Exception
    {
        GridData gd = new GridData();
        GridHeader gh = gd.createHeader("NAME", "T");
        // Only the first name varies, so the two keyed grids can be told apart after splitting.
        // The second row and the mode param are the same in both.
        gh.addValue(name, "K01");
        gh.addValue("Lee", "L02");
        gd.addParam("mode", "search");
        return gd;
    }

    private static GridData[] keyedGrids() throws Exception
    {
        return new GridData[] {small("Kim"), small("Park")};
    }

    /**
     * A request grid with every column type: text, image, combo and combo with named lists.
     */
    private static GridData requestGrid() throws Exception
    {
        GridData gd = new GridData();
        GridHeader name = gd.createHeader("NAME", "T");
        name.addValue("Kim", "K01");
        name.addValue("Lee", "L02");
        GridHeader photo = gd.createHeader("PHOTO", "I");
        photo.addValue("kim", "K01", "/img/kim.png");
        // An empty URL adds nothing to the column's URL list, so this row reads back with index -1
        // and the list holds only /img/kim.png.
        photo.addValue("lee", "L02", "");
        GridHeader grade = gd.createHeader("GRADE", "L");
        grade.setComboValues(new String[] {"A", "B"}, new String[] {"1", "2"});
        grade.addSelectedIndex(1);
        // Row 1 is selected by hidden value; "1" is at position 0 of {"1", "2"}.
        grade.addSelectedHiddenValue("1");
        GridHeader city = gd.createHeader("CITY", "L");
        city.setComboValues(new String[] {"None"}, new String[] {"0"});
        city.addComboListValues("KR", new String[] {"Seoul", "Busan"}, new String[] {"SEL", "PUS"});
        city.addComboListValues("US", new String[] {"NY"}, new String[] {"NYC"});
        // Row 0 points into the KR list by hidden value ("PUS" is at position 1), and row 1 points
        // at position 0 of the default list {"None"}.
        city.addSelectedHiddenValue("KR", "PUS");
        city.addSelectedIndex(0);
        return gd;
    }

    private static String readAll(InputStream in) throws Exception
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // read on a non-empty buffer returns at least one byte or -1, so the loop ends only at end
        // of stream.
        for (int n; (n = in.read(buf)) > 0; )
        {
            bytes.write(buf, 0, n);
        }
        // The bytes are decoded only after all of them are gathered, so a multi-byte UTF-8
        // character split across two reads still decodes correctly.
        return bytes.toString("UTF-8");
    }

    private static String unzip(byte[] written) throws Exception
    {
        String prefix = "WISEGRIDDATAJ=";
        // The zipped output is an ASCII name prefix followed directly by the archive bytes, so the
        // prefix is checked and then skipped by offset.
        assertEquals(prefix, new String(written, 0, prefix.length(), "US-ASCII"));
        ZipInputStream zin = new ZipInputStream(new ByteArrayInputStream(written, prefix.length(), written.length));
        // The archive's first entry must be wisegriddata.txt; its content is the payload text.
        assertEquals("wisegriddata.txt", zin.getNextEntry().getName());
        return readAll(zin);
    }

    private static String gunzipBase64(String sent) throws Exception
    {
        String prefix = "WISEGRIDDATAX=";
        assertTrue(sent.startsWith(prefix));
        // The MIME decoder skips line separators, so a Base64 body wrapped across lines still
        // decodes; the result is gzip data.
        byte[] zipped = Base64.getMimeDecoder().decode(sent.substring(prefix.length()));
        return readAll(new GZIPInputStream(new ByteArrayInputStream(zipped)));
    }

    /**
     * Checks the pieces of a keyed write: each is a grid payload followed by its key.
     */
    private static void assertKeyedGrids(String written) throws Exception
    {
        // The grids are separated by rawDlm, so two grids give two pieces.
        String[] pieces = written.split(OperateGridData.rawDlm);
        assertEquals(2, pieces.length);
        String[] names = {"Kim", "Park"};
        for (int i = 0; i < pieces.length; i++)
        {
            String tail = OperateGridData.rawKeyDlm + KEYS[i];
            assertTrue(pieces[i].startsWith("WISEGRIDDATAZ=") && pieces[i].endsWith(tail));
            // 14 is the length of "WISEGRIDDATAZ=". The key tail is cut from the end as well,
            // leaving only the payload for parse.
            GridData gd = OperateGridData.parse(pieces[i].substring(14, pieces[i].length() - tail.length()));
            assertEquals(names[i], gd.getHeader("NAME").getValue(0));
            assertEquals("search", gd.getParam("mode"));
        }
    }

    private static String hostSection(String written)
    {
        String start = C + "WISEGRID_LICENSE,X=";
        int from = written.indexOf(start) + start.length();
        // The host section is the value after "WISEGRID_LICENSE,X=" up to the next colDlm.
        return written.substring(from, written.indexOf(C, from));
    }

    /**
     * This machine's addresses as the host section collects them.
     */
    private static List ownAddresses() throws Exception
    {
        List list = new ArrayList();
        for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces()))
        {
            for (InetAddress address : Collections.list(ni.getInetAddresses()))
            {
                // Loopback interfaces and loopback or link-local addresses are skipped, so the
                // list can be empty on a machine with no external network.
                if (!ni.isLoopback() && !address.isLoopbackAddress() && !address.isLinkLocalAddress())
                {
                    list.add(address.getHostAddress());
                }
            }
        }
        return list;
    }

    @Test
    public void parseReadsBackEveryColumnTypeAndTheGridFields() throws Exception
    {
        GridData gd = requestGrid();
        gd.addParam("mode", "search");
        gd.setMessage("ok");
        gd.setStatus("true");
        gd.setTotalCount(25);
        // The comma inside the navigate value must survive the round trip, even though ',' also
        // appears in the field names of the written text.
        gd.setNavigateValue("page,2");

        GridData back = roundTrip(gd);
        GridHeader name = back.getHeader("NAME");
        assertEquals(2, name.getRowCount());
        assertEquals("Lee", name.getValue(1));
        assertEquals("L02", name.getHiddenValue(1));
        GridHeader photo = back.getHeader("PHOTO");
        assertArrayEquals(new String[] {"/img/kim.png"}, photo.getImageURLs());
        assertEquals("kim", photo.getValue(0));
        assertEquals("L02", photo.getHiddenValue(1));
        assertEquals(0, photo.getImageURLIndex(0));
        assertEquals(-1, photo.getImageURLIndex(1));
        GridHeader grade = back.getHeader("GRADE");
        assertArrayEquals(new String[] {"A", "B"}, grade.getComboValues());
        assertArrayEquals(new String[] {"1", "2"}, grade.getComboHiddenValues());
        assertEquals(1, grade.getSelectedIndex(0));
        assertEquals(0, grade.getSelectedIndex(1));
        GridHeader city = back.getHeader("CITY");
        assertEquals("L", city.getDataType());
        assertArrayEquals(new String[] {"None"}, city.getComboValues());
        assertArrayEquals(new String[] {"KR", "US"}, city.getComboListKeys());
        assertArrayEquals(new String[] {"SEL", "PUS"}, city.getComboHiddenValues("KR"));
        assertArrayEquals(new String[] {"NY"}, city.getComboValues("US"));
        assertEquals("KR", city.getSelectedComboListKey(0));
        assertEquals(1, city.getSelectedIndex(0));
        assertEquals("default", city.getSelectedComboListKey(1));
        assertEquals(0, city.getSelectedIndex(1));
        assertEquals("search", back.getParam("mode"));
        assertEquals("ok", back.getMessage());
        assertEquals("true", back.getStatus());
        assertEquals(25, back.getTotalCount());
        assertEquals("page,2", back.getNavigateValue());
    }

    @Test
    public void parseKeepsEmptyNamedComboListsInPlace() throws Exception
    {
        GridData gd = new GridData();
        GridHeader city = gd.createHeader("CITY", "L");
        city.addComboListValues("KR", new String[] {"Seoul", "Busan"}, new String[] {"SEL", "PUS"});
        // The empty NONE list sits between two filled lists; the parser must keep its place in the
        // key order and give it zero items.
        city.addComboListValues("NONE", new String[0], new String[0]);
        city.addComboListValues("US", new String[] {"NY"}, new String[] {"NYC"});
        // Row 0 is selected by hidden value in US ("NYC" at position 0), and row 1 by position 1
        // in KR.
        city.addSelectedHiddenValue("US", "NYC");
        city.addSelectedIndex("KR", 1);

        GridHeader back = roundTrip(gd).getHeader("CITY");
        assertArrayEquals(new String[] {"KR", "NONE", "US"}, back.getComboListKeys());
        assertEquals(0, back.getComboListItemCount("NONE"));
        assertEquals("US", back.getSelectedComboListKey(0));
        assertEquals(0, back.getSelectedIndex(0));
        assertEquals("KR", back.getSelectedComboListKey(1));
        assertEquals(1, back.getSelectedIndex(1));
    }

    @Test
    public void writeToWriterGivesThePayloadText() throws Exception
    {
        StringWriter out = new StringWriter();
        OperateGridData.write(small("Kim"), out);
        String text = out.toString();
        // The expected prefix shows the text layout: value/hidden pairs each followed by B, params
        // as "key,P=value", an empty message and a status of -1 when neither is set, and then the
        // host section. The grid type is S here.
        assertTrue(text.startsWith("WISEGRID_DATA=WISEGRID_DATATYPE,F=S" + C + "WISEGRID_ROWCOUNT,W=2" + C
            + "NAME,T=Kim" + B + "K01" + B + "Lee" + B + "L02" + B + C + "mode,P=search" + C
            + "WISEGRID_MESSAGE,M=" + C + "WISEGRID_STATUS,U=-1" + C + "WISEGRID_LICENSE,X="));
        // An unset navigate value is written as "-1," at the very end.
        assertTrue(text.endsWith(C + "WISEGRID_NAVIGATE,V=-1," + C));
    }

    @Test
    public void gridWithoutGridColumnIsTextOnly() throws Exception
    {
        GridData gd = new GridData();
        gd.addParam("mode", "search");
        StringWriter out = new StringWriter();
        OperateGridData.write(gd, out);
        // A grid with params but no columns is written with type T and a row count of 0.
        assertTrue(out.toString().startsWith("WISEGRID_DATA=WISEGRID_DATATYPE,F=T" + C + "WISEGRID_ROWCOUNT,W=0" + C));

        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        Exception e = assertThrows(Exception.class, () -> OperateGridData.write(gd, zipped));
        assertEquals("Not available write method arguments!", e.getMessage());
        // The zip form refuses such a grid before writing any byte to the stream.
        assertEquals(0, zipped.size());
    }

    @Test
    public void writeToOutputStreamZipsThePayload() throws Exception
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        OperateGridData.write(small("Kim"), out);
        String text = unzip(out.toByteArray());
        // The zipped text has no "WISEGRID_DATA=" prefix; it starts at the data type, so it is
        // parsed as it is.
        assertTrue(text.startsWith("WISEGRID_DATATYPE,F=S" + C));
        GridData back = OperateGridData.parse(text);
        assertEquals("Kim", back.getHeader("NAME").getValue(0));
        assertEquals("L02", back.getHeader("NAME").getHiddenValue(1));
    }

    @Test
    public void writeKeyedGridsAsText() throws Exception
    {
        StringWriter out = new StringWriter();
        OperateGridData.write(KEYS, keyedGrids(), out);
        assertKeyedGrids(out.toString());

        StringWriter raw = new StringWriter();
        OperateGridData.addGridRawData(KEYS[0], small("Kim"), raw);
        OperateGridData.addGridRawData(KEYS[1], small("Park"), raw);
        // The keyed writer's text equals two successive addGridRawData calls on one Writer, so its
        // output is the per-grid pieces joined in key order.
        assertEquals(out.toString(), raw.toString());
    }

    @Test
    public void writeKeyedGridsZipped() throws Exception
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        OperateGridData.write(KEYS, keyedGrids(), out);
        // The zip form of keyed grids holds the same pieces as the text form.
        assertKeyedGrids(unzip(out.toByteArray()));
    }

    @Test
    public void sendStringsOfOneGridAndOfKeyedGrids() throws Exception
    {
        String sent = OperateGridData.getSendData(small("Kim"));
        // Send strings use type V.
        assertTrue(sent.startsWith("WISEGRID_DATA=WISEGRID_DATATYPE,F=V" + C + "WISEGRID_ROWCOUNT,W=2" + C));
        // Send strings carry only the visible values, so each row is one value followed by B, with
        // no hidden values.
        assertTrue(sent.contains(C + "NAME,T=Kim" + B + "Lee" + B + C));
        assertKeyedGrids(OperateGridData.getSendData(KEYS, keyedGrids()));
    }

    @Test
    public void gzipBase64SendStringsDecodeToThePlainOnes() throws Exception
    {
        GridData gd = small("Kim");
        // The gzip-plus-Base64 form of one grid holds the plain send string without its
        // "WISEGRID_DATA=" prefix.
        assertEquals(OperateGridData.getSendData(gd).substring("WISEGRID_DATA=".length()),
            gunzipBase64(OperateGridData.getSendDataX(gd)));
        assertEquals(OperateGridData.getSendData(KEYS, keyedGrids()),
            gunzipBase64(OperateGridData.getSendDataX(KEYS, keyedGrids())));
    }

    @Test
    public void keyedWritersRefuseMismatchedMissingOrWrongFirstKeys() throws Exception
    {
        // The three bad inputs are: one key for two grids, no keys and no grids, and a first key
        // other than "WISEGRIDDATA_MASTER".
        String[][] keys = {{"WISEGRIDDATA_MASTER"}, {}, {"DETAIL", "WISEGRIDDATA_MASTER"}};
        GridData[][] grids = {keyedGrids(), {}, keyedGrids()};
        String[] messages = {"strKey length is different on gdObj length", "strKey length must be larger than zero",
            "strKey[0] must be 'WISEGRIDDATA_MASTER'"};
        for (int i = 0; i < keys.length; i++)
        {
            String[] k = keys[i];
            GridData[] g = grids[i];
            StringWriter text = new StringWriter();
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            assertEquals(messages[i], assertThrows(Exception.class, () -> OperateGridData.write(k, g, text)).getMessage());
            assertEquals(messages[i], assertThrows(Exception.class, () -> OperateGridData.write(k, g, zipped)).getMessage());
            assertEquals(messages[i], assertThrows(Exception.class, () -> OperateGridData.getSendData(k, g)).getMessage());
            // Each refusal happens before output starts, so neither the Writer nor the stream
            // receives anything.
            assertEquals(0, text.toString().length() + zipped.size());
        }
    }

    @Test
    public void cloneResponseGridDataKeepsTheStructureWithoutRows() throws Exception
    {
        GridData request = requestGrid();
        // The response clone keeps the column order, image URL lists, default combo lists and
        // named lists, but no rows.
        GridData response = OperateGridData.cloneResponseGridData(request);
        assertArrayEquals(request.getHeaderSequence(), response.getHeaderSequence());
        assertEquals(0, response.getHeader("NAME").getRowCount());
        assertEquals(0, response.getHeader("CITY").getRowCount());
        assertArrayEquals(new String[] {"/img/kim.png"}, response.getHeader("PHOTO").getImageURLs());
        assertArrayEquals(new String[] {"1", "2"}, response.getHeader("GRADE").getComboHiddenValues());
        assertArrayEquals(new String[] {"KR", "US"}, response.getHeader("CITY").getComboListKeys());
        assertArrayEquals(new String[] {"Seoul", "Busan"}, response.getHeader("CITY").getComboValues("KR"));

        // This variant keeps only the column keys and types. URL lists and combo values read back
        // as null, and there are no named lists.
        GridData bare = OperateGridData.cloneResponseGridDataWithoutListValues(request);
        assertArrayEquals(request.getHeaderSequence(), bare.getHeaderSequence());
        assertEquals("I", bare.getHeader("PHOTO").getDataType());
        assertNull(bare.getHeader("PHOTO").getImageURLs());
        assertNull(bare.getHeader("GRADE").getComboValues());
        assertTrue(!bare.getHeader("CITY").hasComboList());
        assertEquals(0, bare.getHeader("CITY").getRowCount());
    }

    @Test
    public void versionAndHostSectionInEveryWrittenGrid() throws Exception
    {
        assertEquals("XLib 4,4,0,1", OperateGridData.getVersion());
        GridData gd = small("Kim");
        // The send string and the Writer output must carry the identical host section.
        String section = hostSection(OperateGridData.getSendData(gd));
        StringWriter out = new StringWriter();
        OperateGridData.write(gd, out);
        assertEquals(section, hostSection(out.toString()));

        // Without a caller address, the section starts with this host's name followed by P, and
        // ends with P, a comma and the processor count.
        assertTrue(section.startsWith(InetAddress.getLocalHost().getHostName() + P));
        assertTrue(section.endsWith(P + "," + Runtime.getRuntime().availableProcessors()));
        List own = ownAddresses();
        for (int i = 0; i < own.size(); i++)
        {
            // Each collected address appears with a P on both sides.
            assertTrue(section.contains(P + own.get(i) + P));
        }
    }

    @Test
    public void hostSectionHoldsTheCallersAddressAloneWhenItIsThisHosts() throws Exception
    {
        List own = ownAddresses();
        // The test is skipped, rather than failed, on a machine with no external address.
        Assume.assumeTrue(own.size() > 0);
        GridData gd = small("Kim");
        gd.setIPAddress((String) own.get(0));
        // When the caller's address is one of this host's, the section holds only that address and
        // the processor count, with no host name and no other addresses.
        assertEquals(own.get(0) + "," + Runtime.getRuntime().availableProcessors(),
            hostSection(OperateGridData.getSendData(gd)));
    }
}
