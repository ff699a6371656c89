import java.io.OutputStreamWriter;
import java.nio.file.Files;
import java.nio.file.Paths;

import xlib.cmc.GridData;
import xlib.cmc.OperateGridData;

/**
 * A server's part for one request: reads the payload that the grid posted from the file named by
 * the first argument, parses it, and writes the answer grid to standard output.
 */
public class GridDataExample {
	public static void main(String[] args) throws Exception{
		// The first argument is required. The payload is read whole as UTF-8, the same charset the
		// answer is written in.
		String rawData = new String(Files.readAllBytes(Paths.get(args[0])), "UTF-8");
		GridData gdObj = OperateGridData.parse(rawData);
		gdObj.setStatus("true");
		gdObj.setMessage(gdObj.getHeaderCount() + " columns read");
		OperateGridData.write(gdObj, new OutputStreamWriter(System.out, "UTF-8"));
	}
}
