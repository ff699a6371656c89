/*
 * Converts between GridData objects and a delimited text format. parse splits the text into
 * columns and rebuilds headers, values, parameters, message, status and navigation. The write,
 * getSendData and writeGet paths emit the same column layout in a fixed order: data type, row
 * count, optional dynamic method, one column per header, parameters, message, status, host and CPU
 * info, then navigation. Each column is id, comma, type code, equals sign, body, then colDlm, and
 * bodies are split further on baseDlm and specialDlm. Output goes plainly to a Writer, zipped to
 * an OutputStream, or back as a string, optionally gzipped and Base64 encoded.
 */
package xlib.cmc;

import java.io.OutputStream;
import java.io.Writer;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import net.iharder.Base64;

/**
 * 이 클래스는 XLib로 부터 전달 받은 GridData 문자열을 GridData 객체로 파싱하거나,<br>
 * GridData객체를 XLib로 전달 하기 위한 문자열로 파싱하는 등의 역할을 지원합니다.<br>
 * 각각의 GridData, GridHeader가 지원 되는 모든 자료형에 대해서 GridData 객체를 정의된<br>
 * 구조로 parse해 문자열로 변환된 문자열을 리턴하는 메소드를 제공합니다.
 */
public class OperateGridData {
	//Data Type
	public static final String t_text = "T";
	public static final String t_number = "N";
	public static final String t_imagetext = "I";
	public static final String t_checkbox = "C";
	public static final String t_date = "D";
	public static final String t_combo = "L";
	/**
	 * Kept private because callers never pass H: the writers emit it for a combo header that has
	 * named lists, and parse turns it back into an ordinary L header.
	 */
	private static final String t_multicombo = "H";
	/**
	 * Columns with the P, M, U and V codes are read by parse into parameters, message, status and
	 * navigation rather than into headers.
	 */
	public static final String t_param = "P";
	public static final String t_message = "M";
	public static final String t_status = "U";
	public static final String t_datatype = "F";
	public static final String t_rowcount = "W";
	public static final String t_licnese = "X";
	public static final String t_navigate = "V";
	public static final String t_dynamic = "Y";
	
	//Delimiter bytes
	public static final byte[] baseDlm1 = {(byte)0x7f, (byte)0x7e};
	public static final byte[] colDlm1 = {(byte)0x7f, (byte)0x7c};
	public static final byte[] specialDlm1 = {(byte)0x7f, (byte)0x3a};
	public static final byte[] rawDlm1 = {(byte)0x7f, (byte)0x60};
	public static final byte[] rawKeyDlm1 = {(byte)0x7f, (byte)0x3b};
	/**
	 * getTokenData and splitTokenData2 skip exactly delLength characters past each match, so every
	 * delimiter array must keep the same length as baseDlm1.
	 */
	public static final int delLength = baseDlm1.length;
	
	//Delimiter strings
	public static final String baseDlm = new String(baseDlm1);
	/**
	 * Built with the platform default charset; the skip by delLength assumes each string decodes
	 * to that many characters.
	 */
	public static final String colDlm = new String(colDlm1);
	public static final String specialDlm = new String(specialDlm1);
	public static final String rawDlm = new String(rawDlm1);
	public static final String rawKeyDlm = new String(rawKeyDlm1);
	
	/**
	 * Single-character separators inside a column's key, split with splitTokenData, which skips
	 * exactly one character.
	 */
	public static final String bodyDlm = "=";
	public static final String typeDlm = ","; 

	/**
	 * Column ids of the fixed metadata columns that every writer places before and after the
	 * header columns.
	 */
	private static final String messageid = "WISEGRID_MESSAGE";
	private static final String statusid = "WISEGRID_STATUS";
	private static final String datatypeid = "WISEGRID_DATATYPE";
	private static final String rowcountid = "WISEGRID_ROWCOUNT";
	private static final String licenseid = "WISEGRID_LICENSE";
	private static final String navigateid = "WISEGRID_NAVIGATE";
	private static final String dynamicid = "WISEGRID_DYNAMIC";
	
	private static final String xlibVersion = "XLib 4,4,0,1";
	
	/**
	 *  GridData 객체를 문자열로부터 얻어온다.
	 * @param rawData 문자열
	 * @return GridData 객체
	 * @exception Exception 예외 처리
	 */
	public static GridData parse(String rawData) throws Exception{
		// Every column in rawData must end with colDlm, because getTokenData drops any text after
		// the last colDlm.
		String[] colData = getTokenData(rawData, colDlm);
		GridData th = new GridData();
		try{
		for(int i = 0; i < colData.length; i++){
			// Splits at the first = only, so ids must not contain = but bodies may; the type code
			// is whatever follows the first comma of the id part.
			String[] headNbody = splitTokenData(colData[i], bodyDlm);			
			String[] nameNtype = splitTokenData(headNbody[0], typeDlm);
			if(nameNtype[1].equals(t_imagetext)){
				GridHeader td = th.createHeader(nameNtype[0],nameNtype[1]);
				// The first baseDlm token holds the URL list; the rest are row tokens, three per
				// row.
				String[] baseData = getTokenData(headNbody[1], baseDlm);
				String[] imagedata = getTokenData(baseData[0], specialDlm);
				td.setImageURLs(imagedata);
				// j steps by 3 from 1, so a body with 1 + 3n tokens gives n rows; for example 7
				// tokens give rows at j=1 and j=4, each read as value, hidden value and URL index.
				for(int j=1; j < baseData.length; j = j+3){
					// A non-numeric URL index makes parseInt throw NumberFormatException, which
					// propagates to the caller.
					td.addValue(baseData[j], baseData[j+1], Integer.parseInt(baseData[j+2]));
				}
			}else if(nameNtype[1].equals(t_param)){
				// The parameter body is kept whole, including any delimiters it contains.
				th.addParam(nameNtype[0], headNbody[1]);
			}else if(nameNtype[1].equals(t_combo)){
				GridHeader td = th.createHeader(nameNtype[0], nameNtype[1]);
				String[] comboData = getTokenData(headNbody[1], baseDlm);
				// The first baseDlm token holds alternating display and hidden values; for example
				// a, A, b, B separated by specialDlm give values [a, b] and hidden values [A, B].
				String[] baseData = getTokenData(comboData[0], specialDlm);
				String[] valueData = new String[baseData.length/2];
				String[] hiddenvalueData = new String[valueData.length];
				int x=0;
				// Pairs must be complete, since each even k also reads k+1.
				for(int k=0; k < baseData.length; k = k + 2){
					valueData[x] = baseData[k];
					hiddenvalueData[x] = baseData[k+1];
					x++;
				}
				td.setComboValues(valueData, hiddenvalueData);
				// Each remaining baseDlm token is one row's selected index.
				for(int j=1; j < comboData.length; j = j + 1){	
					td.addSelectedIndex(Integer.parseInt(comboData[j]));
				}
			}else if(nameNtype[1].equals(t_multicombo)){
				// H on the wire becomes an ordinary L header here; the named lists are attached to
				// it below.
				GridHeader td = th.createHeader(nameNtype[0], t_combo);							
				String[] comboData = getTokenData(headNbody[1], baseDlm);				
				String[] comboListData = getTokenData(comboData[0], specialDlm);
				for(int comCnt=0; comCnt < comboListData.length; comCnt++){
					// comCnt is advanced inside the body as well as by the for update. Each group
					// is key, list index, count, then count value/hidden pairs. With a key at 0
					// and a count of 2, reading the key leaves comCnt at 1, the skip makes it 2,
					// the pairs are read from 3 to 6, and the for update moves to 7, the next key.
					String comboListKey = comboListData[comCnt++];
					// skip the combo list index
					comCnt++;
					int comboListCount = Integer.parseInt(comboListData[comCnt]);
					// A "default" group with a count of zero is skipped; every named group is
					// registered, empty ones included, so that its position matches the writer's.
					if(comboListCount != 0 || !comboListKey.equals("default")){
						String[] comboListValues = new String[comboListCount];
						String[] comboListHiddenValues = new String[comboListCount];
						int curCnt;						
						int valIndex = 0;
						// Runs until comCnt reaches curCnt + 2*count; each pass pre-increments
						// twice and so consumes one value/hidden pair.
						for(curCnt = comCnt; comCnt < curCnt + comboListCount*2; ){
							comboListValues[valIndex] = comboListData[++comCnt];
							comboListHiddenValues[valIndex++] = comboListData[++comCnt];
						}
						// The default group fills the header's plain combo values; every other key
						// becomes a named list, added in wire order.
						if(comboListKey.equals("default"))
							td.setComboValues(comboListValues, comboListHiddenValues);
						else
							td.addComboListValues(comboListKey, comboListValues, comboListHiddenValues);
					}
				}
				for(int j=1; j < comboData.length; j++){
					// Each row token is list index, specialDlm, selected index; splitTokenData2 is
					// used so the full two-byte delimiter is skipped.
					String[] mComboData = splitTokenData2(comboData[j], specialDlm);
					int comboListIndex = Integer.parseInt(mComboData[0]);
					// -1 selects from the default list; any other value is a position in
					// getComboListKeys, so it depends on the named lists having been added above
					// in the writer's order.
					if(comboListIndex == -1)					
						td.addSelectedIndex(Integer.parseInt(mComboData[1]));
					else
						td.addSelectedIndex(td.getComboListKeys()[Integer.parseInt(mComboData[0])], Integer.parseInt(mComboData[1]));
				}
			}else if(nameNtype[1].equals(t_message)){
				th.setMessage(headNbody[1]);
			}else if(nameNtype[1].equals(t_status)){
				th.setStatus(headNbody[1]);
			}else if(nameNtype[1].equals(t_navigate)){
				// The body is total count, comma, navigation value. Splitting at the first comma
				// lets the value itself hold commas, and a non-numeric total throws
				// NumberFormatException.
				String[] navigateBody = splitTokenData(headNbody[1], typeDlm);
				th.setTotalCount(Long.parseLong(navigateBody[0]));
				th.setNavigateValue(navigateBody[1]);
			}else{
				// Any type code not matched above becomes a header whose body alternates value and
				// hidden value, two tokens per row.
				GridHeader td = th.createHeader(nameNtype[0],nameNtype[1]);
				String[] baseData = getTokenData(headNbody[1], baseDlm);
				for(int j=0; j < baseData.length; j = j+2){
					td.addValue(baseData[j], baseData[j+1]);
				}
			}
		}
		}catch(Exception e){
			throw e;
		}
		return th;
	}
	/**
	 * 지정한 GridData의 객체를 지정한 스트림으로 쓴다. <code>write(gdObj, out, null, false, true)</code>과 동일하다.
	 * 
	 * @param gdObj 지정된 GridData 객체  
	 * @param out 출력 스트림
	 * @exception Exception 예외 처리
	 */
	public static void write(GridData gdObj, Writer out) throws Exception{
		// Flushes but does not close the Writer, so the caller can keep writing to it.
		write(gdObj, out, null, false, true);
		out.flush();
	}
	/**
	 * 지정한 GridData 객체를 지정한 스트림으로 압축하여 쓴다.
	 * <code> write(gdObj, null, out, false, true)</code> 와 동일 하다.
	 * 
	 * @param gdObj GridData 객체
	 * @param out 출력 스트림
	 * @exception Exception 예외 처리
	 */	
	public static void write(GridData gdObj, OutputStream out) throws Exception{
		// Zips only when some header has a grid column type; otherwise the private write throws,
		// because no Writer is given. ZipWrite closes out, so nothing more can be written to it.
		write(gdObj, null, out, false, true);
	}
	/**
	 * 지정한 GridData 객체를 키와 함께 Writer로 쓴다.
	 * 
	 * @param strKey 데이터 키
	 * @param gdObj GridData 객체
	 * @param out 출력 Writer
	 * @exception Exception 예외 처리
	 */
	public static void addGridRawData(String strKey, GridData gdObj, Writer out) throws Exception{
		// Writes the grid with the WISEGRIDDATAZ= prefix and hidden values, then frames it with
		// rawKeyDlm, the key and rawDlm; no flush is done here.
		write(gdObj, out, null, true, true);
		StringBuffer sb = new StringBuffer();
		sb.append(rawKeyDlm).append(strKey).append(rawDlm);
		out.write(sb.toString());			
	}
	/**
	 * 여러 GridData 객체를 각 키와 함께 Writer로 쓴다. strKey[0]은 'WISEGRIDDATA_MASTER'여야 한다.
	 * 
	 * @param strKey 데이터 키 목록
	 * @param gdObj GridData 객체 목록
	 * @param out 출력 Writer
	 * @exception Exception 예외 처리
	 */
	public static void write(String[] strKey, GridData[] gdObj, Writer out) throws Exception{
		try{
			// The checks run in this order, so a length mismatch is reported before an empty
			// array; a null array throws NullPointerException at the length access.
			if(strKey.length != gdObj.length)
				throw new Exception("strKey length is different on gdObj length");
			if(strKey.length == 0)
				throw new Exception("strKey length must be larger than zero");
			if(!"WISEGRIDDATA_MASTER".equals((strKey[0])))
				throw new Exception("strKey[0] must be 'WISEGRIDDATA_MASTER'");
			// Each grid goes through the Writer path with bMulti set, so the output is a run of
			// WISEGRIDDATAZ= blocks, each followed by its key framing; the single flush comes
			// after the last grid.
			for(int i = 0; i < gdObj.length; i++){					
				write(gdObj[i], out, null, true, true);				
				StringBuffer sb = new StringBuffer();
				sb.append(rawKeyDlm).append(strKey[i]).append(rawDlm);
				out.write(sb.toString());
			}
			out.flush();
		}catch(Exception e){
			throw e;
		}
	}
	/**
	 * 여러 GridData 객체를 각 키와 함께 압축하여 스트림으로 쓴다. strKey[0]은 'WISEGRIDDATA_MASTER'여야 한다.
	 * 
	 * @param strKey 데이터 키 목록
	 * @param gdObj GridData 객체 목록
	 * @param out 출력 스트림
	 * @exception Exception 예외 처리
	 */
	public static void write(String[] strKey, GridData[] gdObj, OutputStream out) throws Exception{
		try{
			if(strKey.length != gdObj.length)
				throw new Exception("strKey length is different on gdObj length");
			if(strKey.length == 0)
				throw new Exception("strKey length must be larger than zero");
			if(!"WISEGRIDDATA_MASTER".equals((strKey[0])))
				throw new Exception("strKey[0] must be 'WISEGRIDDATA_MASTER'");
			// All grids are collected into one buffer and zipped once, so the stream holds one
			// WISEGRIDDATAJ= marker and one zip entry. writeGet does not emit the dynamic method
			// column.
			StringBuffer sb = new StringBuffer();
			for(int i = 0; i < gdObj.length; i++){					
				sb.append("WISEGRIDDATAZ=");
				sb.append(writeGet(gdObj[i], true));
				sb.append(rawKeyDlm).append(strKey[i]).append(rawDlm);
			}
			// Encoded as UTF-8; ZipWrite closes out afterwards.
			ZipWrite(sb.toString().getBytes("UTF-8"), out);
		}catch(Exception e){
			throw e;
		}
	}
	
	/**
	 * Builds the full column text for one grid and sends it either zipped to out2 or plainly to
	 * out. The datatype value is S or V, depending on bUseHiddenValue, when checkDataType finds a
	 * grid column type, and T otherwise. Zipping is chosen only when out2 is given and the type is
	 * S or V; the T case needs out and throws without it.
	 */
	private static void write(GridData gdObj, Writer out, OutputStream out2, boolean bMulti, boolean bUseHiddenValue) throws Exception{
		StringBuffer sb = new StringBuffer();
		GridHeader[] ghObj = gdObj.getHeaders();
		boolean checkzip = false;
		try{
		//Write GridData Type
			sb.append(OperateGridData.datatypeid);
			sb.append(OperateGridData.typeDlm).append(OperateGridData.t_datatype);
			sb.append(OperateGridData.bodyDlm);
			if(checkDataType(ghObj)){
				if(bUseHiddenValue){
					sb.append("S");
				}else{
					sb.append("V");
				}
				if(out2 != null) checkzip = true;
			}else{
				if(out == null)throw new Exception("Not available write method arguments!");
				sb.append("T");
			}
			sb.append(OperateGridData.colDlm);
		// write data rowcount
			sb.append(OperateGridData.rowcountid);
			sb.append(OperateGridData.typeDlm).append(OperateGridData.t_rowcount);
			sb.append(OperateGridData.bodyDlm);		
			if(ghObj.length <= 0){
				sb.append("0");
				sb.append(OperateGridData.colDlm);
			} else {
				// The row count is taken from the first header only; each column below still loops
				// over its own getRowCount.
				int tidx = ghObj[0].getRowCount();
				sb.append(String.valueOf(tidx));
				sb.append(OperateGridData.colDlm);
			}
		
		// write dynamic method
			if(gdObj.hasDynamicMethod()){
				sb.append(OperateGridData.dynamicid);
				sb.append(OperateGridData.typeDlm).append(OperateGridData.t_dynamic);
				sb.append(OperateGridData.bodyDlm);
				Vector vtDynamicParams = gdObj.getDynamicMethod();				
				int vtDynamicParamsSize = vtDynamicParams.size();
				for(int i=0; i < vtDynamicParamsSize ; i++) {
					Vector vtTmp = (Vector)vtDynamicParams.elementAt(i);
					int vtTmpSize = vtTmp.size();
					for(int j=0; j < vtTmpSize ; j++) {
						sb.append(vtTmp.elementAt(j).toString());
						sb.append(OperateGridData.specialDlm);
					}
					sb.append(OperateGridData.baseDlm);
				}
				sb.append(OperateGridData.colDlm);
			}

		//Write Customize Data
			for(int i = 0; i < ghObj.length; i++){
				int tidx = ghObj[i].getRowCount();
				sb.append(ghObj[i].getID());
				sb.append(OperateGridData.typeDlm);
				// A combo header with named lists is marked H, which tells parse to expect the
				// grouped list format.
				if(ghObj[i].getDataType().equals(t_combo)){
					if(!ghObj[i].hasComboList()){
						sb.append(ghObj[i].getDataType());
					}else{
						sb.append(t_multicombo);
					}
				}else{
					sb.append(ghObj[i].getDataType());
				}
				sb.append(OperateGridData.bodyDlm);
				// Image columns start with every URL ended by specialDlm, then one baseDlm. With
				// null URLs only the baseDlm is written, which parse reads back as an empty URL
				// list.
				if(ghObj[i].getDataType().equals(t_imagetext)){
					String[] urls = ghObj[i].getImageURLs();
					if(urls != null){
						for(int x=0; x < urls.length; x++){
							sb.append(urls[x]);
							sb.append(OperateGridData.specialDlm);
						}
						sb.append(OperateGridData.baseDlm);
					}else{
						sb.append(OperateGridData.baseDlm);
					}
				}else if(ghObj[i].getDataType().equals(t_combo)){
					if(ghObj[i].hasComboList()){
						String[] listvalues = ghObj[i].getComboValues();
						String[] listhiddenvalues = ghObj[i].getComboHiddenValues();						
						// The default list always comes first with list index -1. A null default
						// list is written with count 0, which parse skips.
						sb.append("default").append(OperateGridData.specialDlm);
						sb.append("-1").append(OperateGridData.specialDlm);
						if(listvalues != null){
							int combolength = listvalues.length;
							sb.append(String.valueOf(combolength));
							sb.append(OperateGridData.specialDlm);
							for(int y=0; y < combolength; y++){
								sb.append(listvalues[y]);
								sb.append(OperateGridData.specialDlm);
								// listhiddenvalues is indexed with the same y, so it must be at
								// least as long as listvalues.
								sb.append(listhiddenvalues[y]);
								sb.append(OperateGridData.specialDlm);
							}
						}else{
							sb.append("0");
							sb.append(OperateGridData.specialDlm);
						}
						int comboCount = ghObj[i].getComboListCount();
						// Named lists follow, using their position cnt as index in
						// getComboListKeys order; parse relies on that order to resolve row
						// selections.
						for(int cnt=0; cnt < comboCount; cnt++){
							String comboListKey = ghObj[i].getComboListKeys()[cnt];
							sb.append(comboListKey).append(OperateGridData.specialDlm);
							sb.append(String.valueOf(cnt)).append(OperateGridData.specialDlm);
							String[] comboValueList = ghObj[i].getComboValues(comboListKey);
							String[] comboHiddenValueList = ghObj[i].getComboHiddenValues(comboListKey);
							// getComboValues(key) and getComboHiddenValues(key) must return arrays
							// for every key that getComboListKeys lists, and the hidden array must
							// be at least as long.
							int comboLength = comboValueList.length;
							sb.append(String.valueOf(comboLength)).append(OperateGridData.specialDlm);
							for(int mComboCnt=0; mComboCnt < comboLength; mComboCnt++){
								sb.append(comboValueList[mComboCnt]);
								sb.append(OperateGridData.specialDlm);
								sb.append(comboHiddenValueList[mComboCnt]);
								sb.append(OperateGridData.specialDlm);
							}
						}						
						sb.append(OperateGridData.baseDlm);
					}else{
						String[] listvalues = ghObj[i].getComboValues();
						String[] listhiddenvalues = ghObj[i].getComboHiddenValues();
						if(listvalues != null){
							int combolength = listvalues.length;
							for(int y=0; y < combolength; y++){
								sb.append(listvalues[y]);
								sb.append(OperateGridData.specialDlm);
								sb.append(listhiddenvalues[y]);
								sb.append(OperateGridData.specialDlm);
							}
							sb.append(OperateGridData.baseDlm);
						}else{
							sb.append(OperateGridData.baseDlm);
						}
					}	
				}
				// Each row ends with baseDlm. Image rows write the value, the hidden value if
				// requested, then the URL index. Combo rows write the selected index, prefixed by
				// list index and specialDlm when lists exist. All other rows write the value and
				// the optional hidden value.
				for(int j = 0; j < tidx; j++){
					if(ghObj[i].getDataType().equals(t_imagetext)){
						sb.append(ghObj[i].getValue(j));
						sb.append(OperateGridData.baseDlm);
						if(bUseHiddenValue){
							sb.append(ghObj[i].getHiddenValue(j));
							sb.append(OperateGridData.baseDlm);
						}
						sb.append(ghObj[i].getImageURLIndex(j));
						sb.append(OperateGridData.baseDlm);						
					}else if(ghObj[i].getDataType().equals(t_combo)){	
						if(!ghObj[i].hasComboList())
							sb.append(String.valueOf(ghObj[i].getSelectedIndex(j)));
						else{
							// getComboListIndex yields -1 when the selected key is not a named
							// list, and parse maps -1 back to the default list.
							sb.append(getComboListIndex(ghObj[i], ghObj[i].getSelectedComboListKey(j))).append(OperateGridData.specialDlm);
							sb.append(String.valueOf(ghObj[i].getSelectedIndex(j)));
						}
						sb.append(OperateGridData.baseDlm);
					}else{
						sb.append(ghObj[i].getValue(j));
						sb.append(OperateGridData.baseDlm);
						if(bUseHiddenValue){
							sb.append(ghObj[i].getHiddenValue(j));
							sb.append(OperateGridData.baseDlm);
						}
					}
				}
				// colDlm closes the column even when it has no rows, so parse always sees one
				// token per header.
				sb.append(OperateGridData.colDlm);
				
			}
			//Write Param Info
			String[] params = gdObj.getParams();
			String[] paramnames = gdObj.getParamNames();
			int pidx = params.length;
			for(int x = 0; x < pidx; x++){
				sb.append(paramnames[x]);
				sb.append(OperateGridData.typeDlm);
				sb.append(OperateGridData.t_param);
				sb.append(OperateGridData.bodyDlm);
				sb.append(params[x]);
				sb.append(OperateGridData.colDlm);
			}
			//Write 'Message'			
			sb.append(OperateGridData.messageid);
			sb.append(OperateGridData.typeDlm).append(OperateGridData.t_message);
			sb.append(OperateGridData.bodyDlm);
			sb.append(gdObj.getMessage());
			sb.append(OperateGridData.colDlm);
			//Write 'Status'
			sb.append(OperateGridData.statusid);
			sb.append(OperateGridData.typeDlm).append(OperateGridData.t_status);
			sb.append(OperateGridData.bodyDlm);
			sb.append(gdObj.getStatus());
			sb.append(OperateGridData.colDlm);
			//Write License Info
			sb.append(OperateGridData.licenseid);
			sb.append(OperateGridData.typeDlm).append(OperateGridData.t_licnese);
			sb.append(OperateGridData.bodyDlm);
			// Host info from getHostIP, a comma, then the processor count from getCPUCount.
			sb.append(getHostIP(gdObj.getIPAddress())).append(OperateGridData.typeDlm).append(	getCPUCount());
			sb.append(OperateGridData.colDlm);
			//Write Navigation Info
			sb.append(OperateGridData.navigateid);
			sb.append(OperateGridData.typeDlm).append(OperateGridData.t_navigate);
			sb.append(OperateGridData.bodyDlm);
			sb.append(String.valueOf(gdObj.getTotalCount())).append(OperateGridData.typeDlm).append(gdObj.getNavigateValue());
			sb.append(OperateGridData.colDlm);
			// The zip path closes out2 inside ZipWrite. The plain path writes the prefix and body
			// without flushing, leaving that to the public callers.
			if(checkzip){				
				ZipWrite(sb.toString().getBytes("UTF-8"), out2);
			}else{
				// WISEGRID_DATA= marks a single grid; WISEGRIDDATAZ= marks one block of a
				// multi-grid stream.
				if(!bMulti)
					out.write("WISEGRID_DATA=");
				else
					out.write("WISEGRIDDATAZ=");
				out.write(sb.toString());
			}
		}catch(Exception e){
			throw e;
		}
	}
	
	/**
	 * Single grid as text with the WISEGRID_DATA= prefix and no hidden values, so the datatype
	 * column is V or T.
	 */
	public static String getSendData(GridData gdObj) throws Exception{
		return getSendData(gdObj, false, false, false);		
	}
	
	/**
	 * Same layout without hidden values, but gzipped and Base64 encoded behind WISEGRIDDATAX=.
	 */
	public static String getSendDataX(GridData gdObj) throws Exception{
		return getSendData(gdObj, false, false, true);		
	}
	
	/**
	 * Same layout as the private write method, but returned as a string. When checkzip is set, the
	 * UTF-8 bytes are gzipped and Base64 encoded with line breaks instead of being zipped.
	 */
	private static String getSendData(GridData gdObj, boolean bMulti, boolean bUseHiddenValue, boolean checkzip) throws Exception{
		StringBuffer sb = new StringBuffer();
		GridHeader[] ghObj = gdObj.getHeaders();
		try{
		//Write GridData Type
			sb.append(OperateGridData.datatypeid);
			sb.append(OperateGridData.typeDlm).append(OperateGridData.t_datatype);
			sb.append(OperateGridData.bodyDlm);
			// Unlike the private write, no output check is made here: a grid without grid column
			// types simply gets T.
			if(checkDataType(ghObj)){
				if(bUseHiddenValue){
					sb.append("S");
				}else{
					sb.append("V");
				}
			}else{
				sb.append("T");
			}
			sb.append(OperateGridData.colDlm);
		// write data rowcount
			sb.append(OperateGridData.rowcountid);
			sb.append(OperateGridData.typeDlm).append(OperateGridData.t_rowcount);
			sb.append(OperateGridData.bodyDlm);		
			if(ghObj.length <= 0){
				sb.append("0");
				sb.append(OperateGridData.colDlm);
			} else {
				int tidx = ghObj[0].getRowCount();
				sb.append(String.valueOf(tidx));
				sb.append(OperateGridData.colDlm);
			}
		
		// write dynamic method
			if(gdObj.hasDynamicMethod()){
				sb.append(OperateGridData.dynamicid);
				sb.append(OperateGridData.typeDlm).append(OperateGridData.t_dynamic);
				sb.append(OperateGridData.bodyDlm);
				Vector vtDynamicParams = gdObj.getDynamicMethod();				
				int vtDynamicParamsSize = vtDynamicParams.size();
				for(int i=0; i < vtDynamicParamsSize ; i++) {
					Vector vtTmp = (Vector)vtDynamicParams.elementAt(i);
					int vtTmpSize = vtTmp.size();
					for(int j=0; j < vtTmpSize ; j++) {
						sb.append(vtTmp.elementAt(j).toString());
						sb.append(OperateGridData.specialDlm);
					}
					sb.append(OperateGridData.baseDlm);
				}
				sb.append(OperateGridData.colDlm);
			}

		//Write Customize Data
			for(int i = 0; i < ghObj.length; i++){
				int tidx = ghObj[i].getRowCount();
				sb.append(ghObj[i].getID());
				sb.append(OperateGridData.typeDlm);
				if(ghObj[i].getDataType().equals(t_combo)){
					if(!ghObj[i].hasComboList()){
						sb.append(ghObj[i].getDataType());
					}else{
						sb.append(t_multicombo);
					}
				}else{
					sb.append(ghObj[i].getDataType());
				}
				sb.append(OperateGridData.bodyDlm);
				if(ghObj[i].getDataType().equals(t_imagetext)){
					String[] urls = ghObj[i].getImageURLs();
					if(urls != null){
						for(int x=0; x < urls.length; x++){
							sb.append(urls[x]);
							sb.append(OperateGridData.specialDlm);
						}
						sb.append(OperateGridData.baseDlm);
					}else{
						sb.append(OperateGridData.baseDlm);
					}
				}else if(ghObj[i].getDataType().equals(t_combo)){
					if(ghObj[i].hasComboList()){
						String[] listvalues = ghObj[i].getComboValues();
						String[] listhiddenvalues = ghObj[i].getComboHiddenValues();						
						sb.append("default").append(OperateGridData.specialDlm);
						sb.append("-1").append(OperateGridData.specialDlm);
						if(listvalues != null){
							int combolength = listvalues.length;
							sb.append(String.valueOf(combolength));
							sb.append(OperateGridData.specialDlm);
							for(int y=0; y < combolength; y++){
								sb.append(listvalues[y]);
								sb.append(OperateGridData.specialDlm);
								sb.append(listhiddenvalues[y]);
								sb.append(OperateGridData.specialDlm);
							}
						}else{
							sb.append("0");
							sb.append(OperateGridData.specialDlm);
						}
						int comboCount = ghObj[i].getComboListCount();
						for(int cnt=0; cnt < comboCount; cnt++){
							String comboListKey = ghObj[i].getComboListKeys()[cnt];
							sb.append(comboListKey).append(OperateGridData.specialDlm);
							sb.append(String.valueOf(cnt)).append(OperateGridData.specialDlm);
							String[] comboValueList = ghObj[i].getComboValues(comboListKey);
							String[] comboHiddenValueList = ghObj[i].getComboHiddenValues(comboListKey);
							int comboLength = comboValueList.length;
							sb.append(String.valueOf(comboLength)).append(OperateGridData.specialDlm);
							for(int mComboCnt=0; mComboCnt < comboLength; mComboCnt++){
								sb.append(comboValueList[mComboCnt]);
								sb.append(OperateGridData.specialDlm);
								sb.append(comboHiddenValueList[mComboCnt]);
								sb.append(OperateGridData.specialDlm);
							}
						}						
						sb.append(OperateGridData.baseDlm);
					}else{
						String[] listvalues = ghObj[i].getComboValues();
						String[] listhiddenvalues = ghObj[i].getComboHiddenValues();
						if(listvalues != null){
							int combolength = listvalues.length;
							for(int y=0; y < combolength; y++){
								sb.append(listvalues[y]);
								sb.append(OperateGridData.specialDlm);
								sb.append(listhiddenvalues[y]);
								sb.append(OperateGridData.specialDlm);
							}
							sb.append(OperateGridData.baseDlm);
						}else{
							sb.append(OperateGridData.baseDlm);
						}
					}	
				}
				for(int j = 0; j < tidx; j++){
					if(ghObj[i].getDataType().equals(t_imagetext)){
						sb.append(ghObj[i].getValue(j));
						sb.append(OperateGridData.baseDlm);
						if(bUseHiddenValue){
							sb.append(ghObj[i].getHiddenValue(j));
							sb.append(OperateGridData.baseDlm);
						}
						sb.append(ghObj[i].getImageURLIndex(j));
						sb.append(OperateGridData.baseDlm);						
					}else if(ghObj[i].getDataType().equals(t_combo)){	
						if(!ghObj[i].hasComboList())
							sb.append(String.valueOf(ghObj[i].getSelectedIndex(j)));
						else{
							sb.append(getComboListIndex(ghObj[i], ghObj[i].getSelectedComboListKey(j))).append(OperateGridData.specialDlm);
							sb.append(String.valueOf(ghObj[i].getSelectedIndex(j)));
						}
						sb.append(OperateGridData.baseDlm);
					}else{
						sb.append(ghObj[i].getValue(j));
						sb.append(OperateGridData.baseDlm);
						if(bUseHiddenValue){
							sb.append(ghObj[i].getHiddenValue(j));
							sb.append(OperateGridData.baseDlm);
						}
					}
				}
				sb.append(OperateGridData.colDlm);
				
			}
			//Write Param Info
			String[] params = gdObj.getParams();
			String[] paramnames = gdObj.getParamNames();
			int pidx = params.length;
			for(int x = 0; x < pidx; x++){
				sb.append(paramnames[x]);
				sb.append(OperateGridData.typeDlm);
				sb.append(OperateGridData.t_param);
				sb.append(OperateGridData.bodyDlm);
				sb.append(params[x]);
				sb.append(OperateGridData.colDlm);
			}
			//Write 'Message'			
			sb.append(OperateGridData.messageid);
			sb.append(OperateGridData.typeDlm).append(OperateGridData.t_message);
			sb.append(OperateGridData.bodyDlm);
			sb.append(gdObj.getMessage());
			sb.append(OperateGridData.colDlm);
			//Write 'Status'
			sb.append(OperateGridData.statusid);
			sb.append(OperateGridData.typeDlm).append(OperateGridData.t_status);
			sb.append(OperateGridData.bodyDlm);
			sb.append(gdObj.getStatus());
			sb.append(OperateGridData.colDlm);
			//Write License Info
			sb.append(OperateGridData.licenseid);
			sb.append(OperateGridData.typeDlm).append(OperateGridData.t_licnese);
			sb.append(OperateGridData.bodyDlm);
			sb.append(getHostIP(gdObj.getIPAddress())).append(OperateGridData.typeDlm).append(	getCPUCount());
			sb.append(OperateGridData.colDlm);
			//Write Navigation Info
			sb.append(OperateGridData.navigateid);
			sb.append(OperateGridData.typeDlm).append(OperateGridData.t_navigate);
			sb.append(OperateGridData.bodyDlm);
			sb.append(String.valueOf(gdObj.getTotalCount())).append(OperateGridData.typeDlm).append(gdObj.getNavigateValue());
			sb.append(OperateGridData.colDlm);
			
			if(checkzip){
				// The gzip and Base64 step works on the UTF-8 bytes, and bMulti has no effect on
				// this path.
				return "WISEGRIDDATAX=" + Base64.encodeBytes(sb.toString().getBytes("UTF-8"), Base64.GZIP | Base64.DO_BREAK_LINES);
			}else{
				if(!bMulti){
					return "WISEGRID_DATA=" + sb.toString();
				}else{
					return "WISEGRIDDATAZ=" + sb.toString();
				}
			}
		}catch(Exception e){
			throw e;
		}
	}
	
    /**
     * 
     * Get Send Data
     * @param strKey
     * @param gdObj
     * @return The String data
     * @exception Exception 예외 처리
     */
	public static String getSendData(String[] strKey, GridData[] gdObj) throws Exception{
		// Multi-grid text without compression: each grid is a WISEGRIDDATAZ= block with hidden
		// values, followed by its key framing, with no outer prefix.
		return getSendData(strKey, gdObj, false);	
	}
	
	/**
     * 
     * Get Send Data X
     * @param strKey
     * @param gdObj
     * @return The String data
     * @exception Exception 예외 처리
      */
	public static String getSendDataX(String[] strKey, GridData[] gdObj) throws Exception{
		// Same concatenation as the plain multi-grid text, compressed as a whole.
		return getSendData(strKey, gdObj, true);	
	}
	
	private static String getSendData(String[] strKey, GridData[] gdObj, boolean bCheckZip) throws Exception{
		try{
			if(strKey.length != gdObj.length)
				throw new Exception("strKey length is different on gdObj length");
			if(strKey.length == 0)
				throw new Exception("strKey length must be larger than zero");
			if(!"WISEGRIDDATA_MASTER".equals((strKey[0])))
				throw new Exception("strKey[0] must be 'WISEGRIDDATA_MASTER'");
			StringBuffer sb = new StringBuffer();
			for(int i = 0; i < gdObj.length; i++){					
				// Per grid, bMulti and hidden values are on and compression is off, so compression
				// happens only once over the whole run.
				sb.append(getSendData(gdObj[i], true, true, false));
				sb.append(rawKeyDlm).append(strKey[i]).append(rawDlm);
			}
			if(!bCheckZip){
				return sb.toString();
			}else{
				// The whole concatenation is gzipped once behind a single WISEGRIDDATAX= prefix.
				return "WISEGRIDDATAX=" + Base64.encodeBytes(sb.toString().getBytes("UTF-8"), Base64.GZIP | Base64.DO_BREAK_LINES);
			}
		}catch(Exception e){
			throw e;
		}
	}
	
	/**
	 * Linear search over getComboListKeys. It returns the position of the first equal key, or -1
	 * when none matches, including a null key.
	 */
	private static int getComboListIndex(GridHeader ghObj, String comboListKey) throws Exception{
		String[] comboListKeys = ghObj.getComboListKeys();
		for(int i=0; i < comboListKeys.length; i++){
			if(comboListKeys[i].equals(comboListKey))
				return i;
		}
		return -1;
	}
	
	/**
	 * Builds the same text as the private write, minus the dynamic method column and without any
	 * prefix. The zipped multi-grid writer adds WISEGRIDDATAZ= itself.
	 */
	private static String writeGet(GridData gdObj, boolean bUseHiddenValue) throws Exception{
		StringBuffer sb = new StringBuffer();
		GridHeader[] ghObj = gdObj.getHeaders();		
		try{
		//Write GridData Type
			sb.append(OperateGridData.datatypeid);
			sb.append(OperateGridData.typeDlm).append(OperateGridData.t_datatype);
			sb.append(OperateGridData.bodyDlm);
			if(checkDataType(ghObj)){
				if(bUseHiddenValue){
					sb.append("S");
				}else{
					sb.append("V");
				}
			}else{
				sb.append("T");
			}
			sb.append(OperateGridData.colDlm);
		// write data rowcount
			sb.append(OperateGridData.rowcountid);
			sb.append(OperateGridData.typeDlm).append(OperateGridData.t_rowcount);
			sb.append(OperateGridData.bodyDlm);		
			// With no headers the count is written here. Otherwise it is written on the first loop
			// pass, before the first column, so the text lines up with the other writers.
			if(ghObj.length <= 0){
				sb.append("0");
				sb.append(OperateGridData.colDlm);
			}
		//Write Customize Data
			for(int i = 0; i < ghObj.length; i++){
				int tidx = ghObj[i].getRowCount();
									
				if(i == 0){
					sb.append(String.valueOf(tidx));
					sb.append(OperateGridData.colDlm);
				}
				sb.append(ghObj[i].getID());
				sb.append(OperateGridData.typeDlm);
				if(ghObj[i].getDataType().equals(t_combo)){
					if(!ghObj[i].hasComboList()){
						sb.append(ghObj[i].getDataType());
					}else{
						sb.append(t_multicombo);
					}
				}else{
					sb.append(ghObj[i].getDataType());
				}
				sb.append(OperateGridData.bodyDlm);
				if(ghObj[i].getDataType().equals(t_imagetext)){
					String[] urls = ghObj[i].getImageURLs();
					if(urls != null){
						for(int x=0; x < urls.length; x++){
							sb.append(urls[x]);
							sb.append(OperateGridData.specialDlm);
						}
						sb.append(OperateGridData.baseDlm);
					}else{
						sb.append(OperateGridData.baseDlm);
					}
				}else if(ghObj[i].getDataType().equals(t_combo)){
					if(ghObj[i].hasComboList()){
						String[] listvalues = ghObj[i].getComboValues();
						String[] listhiddenvalues = ghObj[i].getComboHiddenValues();						
						sb.append("default").append(OperateGridData.specialDlm);
						sb.append("-1").append(OperateGridData.specialDlm);
						if(listvalues != null){
							int combolength = listvalues.length;
							sb.append(String.valueOf(combolength));
							sb.append(OperateGridData.specialDlm);
							for(int y=0; y < combolength; y++){
								sb.append(listvalues[y]);
								sb.append(OperateGridData.specialDlm);
								sb.append(listhiddenvalues[y]);
								sb.append(OperateGridData.specialDlm);
							}
						}else{
							sb.append("0");
							sb.append(OperateGridData.specialDlm);
						}
						int comboCount = ghObj[i].getComboListCount();
						for(int cnt=0; cnt < comboCount; cnt++){
							String comboListKey = ghObj[i].getComboListKeys()[cnt];
							sb.append(comboListKey).append(OperateGridData.specialDlm);
							sb.append(String.valueOf(cnt)).append(OperateGridData.specialDlm);
							String[] comboValueList = ghObj[i].getComboValues(comboListKey);
							String[] comboHiddenValueList = ghObj[i].getComboHiddenValues(comboListKey);
							int comboLength = comboValueList.length;
							sb.append(String.valueOf(comboLength)).append(OperateGridData.specialDlm);
							for(int mComboCnt=0; mComboCnt < comboLength; mComboCnt++){
								sb.append(comboValueList[mComboCnt]);
								sb.append(OperateGridData.specialDlm);
								sb.append(comboHiddenValueList[mComboCnt]);
								sb.append(OperateGridData.specialDlm);
							}
						}						
						sb.append(OperateGridData.baseDlm);
					}else{
						String[] listvalues = ghObj[i].getComboValues();
						String[] listhiddenvalues = ghObj[i].getComboHiddenValues();
						if(listvalues != null){
							int combolength = listvalues.length;
							for(int y=0; y < combolength; y++){
								sb.append(listvalues[y]);
								sb.append(OperateGridData.specialDlm);
								sb.append(listhiddenvalues[y]);
								sb.append(OperateGridData.specialDlm);
							}
							sb.append(OperateGridData.baseDlm);
						}else{
							sb.append(OperateGridData.baseDlm);
						}
					}	
				}
				for(int j = 0; j < tidx; j++){
					if(ghObj[i].getDataType().equals(t_imagetext)){
						sb.append(ghObj[i].getValue(j));
						sb.append(OperateGridData.baseDlm);
						if(bUseHiddenValue){
							sb.append(ghObj[i].getHiddenValue(j));
							sb.append(OperateGridData.baseDlm);
						}
						sb.append(ghObj[i].getImageURLIndex(j));
						sb.append(OperateGridData.baseDlm);						
					}else if(ghObj[i].getDataType().equals(t_combo)){	
						if(!ghObj[i].hasComboList())
							sb.append(String.valueOf(ghObj[i].getSelectedIndex(j)));
						else{
							sb.append(getComboListIndex(ghObj[i], ghObj[i].getSelectedComboListKey(j))).append(OperateGridData.specialDlm);
							sb.append(String.valueOf(ghObj[i].getSelectedIndex(j)));
						}
						sb.append(OperateGridData.baseDlm);
					}else{
						sb.append(ghObj[i].getValue(j));
						sb.append(OperateGridData.baseDlm);
						if(bUseHiddenValue){
							sb.append(ghObj[i].getHiddenValue(j));
							sb.append(OperateGridData.baseDlm);
						}
					}
				}
				sb.append(OperateGridData.colDlm);
				
			}
			//Write Param Info
			String[] params = gdObj.getParams();
			String[] paramnames = gdObj.getParamNames();
			int pidx = params.length;
			for(int x = 0; x < pidx; x++){
				sb.append(paramnames[x]);
				sb.append(OperateGridData.typeDlm);
				sb.append(OperateGridData.t_param);
				sb.append(OperateGridData.bodyDlm);
				sb.append(params[x]);
				sb.append(OperateGridData.colDlm);
			}
			//Write 'Message'			
			sb.append(OperateGridData.messageid);
			sb.append(OperateGridData.typeDlm).append(OperateGridData.t_message);
			sb.append(OperateGridData.bodyDlm);
			sb.append(gdObj.getMessage());
			sb.append(OperateGridData.colDlm);
			//Write 'Status'
			sb.append(OperateGridData.statusid);
			sb.append(OperateGridData.typeDlm).append(OperateGridData.t_status);
			sb.append(OperateGridData.bodyDlm);
			sb.append(gdObj.getStatus());
			sb.append(OperateGridData.colDlm);
			//Write License Info
			sb.append(OperateGridData.licenseid);
			sb.append(OperateGridData.typeDlm).append(OperateGridData.t_licnese);
			sb.append(OperateGridData.bodyDlm);
			sb.append(getHostIP(gdObj.getIPAddress())).append(OperateGridData.typeDlm).append(	getCPUCount());
			sb.append(OperateGridData.colDlm);
			//Write Navigation Info
			sb.append(OperateGridData.navigateid);
			sb.append(OperateGridData.typeDlm).append(OperateGridData.t_navigate);
			sb.append(OperateGridData.bodyDlm);
			sb.append(String.valueOf(gdObj.getTotalCount())).append(OperateGridData.typeDlm).append(gdObj.getNavigateValue());
			sb.append(OperateGridData.colDlm);
			// Returned without a prefix; the caller adds WISEGRIDDATAZ=.
			return sb.toString();
		}catch(Exception e){
			throw e;
		}
	}
	
	/**
	 * Writes the WISEGRIDDATAJ= marker in the platform default charset straight to out, then one
	 * zip entry named wisegriddata.txt that holds senddata.
	 */
	private static void ZipWrite(byte[] senddata, OutputStream out) throws Exception{
		out.write("WISEGRIDDATAJ=".getBytes());
		ZipOutputStream zout = new ZipOutputStream(out);
		ZipEntry zipentry = new ZipEntry("wisegriddata.txt");
		zout.putNextEntry(zipentry);
		zout.setLevel(Deflater.BEST_SPEED);
		zout.write(senddata);
		senddata = null;
		zout.closeEntry();
		// Closing zout finishes the archive and closes out as well, so the caller's stream is
		// closed after this call.
		zout.close();
		out.close();
	}
	
	/**
	 * Copies each header's id and type in header sequence order. It also copies a combo header's
	 * default values when not empty, its named lists, and an image header's URLs. Row values,
	 * params, message and status are not copied. getHeaderSequence must hold at least
	 * getHeaderCount entries.
	 */
	public static GridData cloneResponseGridData(GridData gdReq) throws Exception{
		GridData gdRes = new GridData();
		try{
			String[] headers = gdReq.getHeaderSequence();
			for(int i = 0; i < gdReq.getHeaderCount(); i++){	
				GridHeader ghValue = gdReq.getHeader(headers[i]);
				String headerDataType = gdReq.getHeader(headers[i]).getDataType();
				gdRes.createHeader(headers[i], headerDataType);
				if(headerDataType.equals(t_combo)){
					if(ghValue.getComboValues() != null && ghValue.getComboValues().length != 0)
						gdRes.getHeader(headers[i]).setComboValues(ghValue.getComboValues(), ghValue.getComboHiddenValues());
					if(ghValue.hasComboList()){
						for(int j=0; j < ghValue.getComboListCount(); j++){
							String comboListKey = ghValue.getComboListKeys()[j];
							gdRes.getHeader(headers[i]).addComboListValues(comboListKey, ghValue.getComboValues(comboListKey), ghValue.getComboHiddenValues(comboListKey));
						}						
					}
				}else if(headerDataType.equals(t_imagetext)){
					if(ghValue.getImageURLs() != null && ghValue.getImageURLs().length != 0)
						gdRes.getHeader(headers[i]).setImageURLs(ghValue.getImageURLs());
				}
			}
		}catch(Exception e){
			throw e;
		}
		return gdRes;
	}
	
	/**
	 * Copies only ids and types, giving headers with no lists, URLs or rows.
	 */
	public static GridData cloneResponseGridDataWithoutListValues(GridData gdReq) throws Exception{
		GridData gdRes = new GridData();
		try{
			String[] headers = gdReq.getHeaderSequence();
			for(int i = 0; i < gdReq.getHeaderCount(); i++){						
				String headerDataType = gdReq.getHeader(headers[i]).getDataType();
				gdRes.createHeader(headers[i], headerDataType);
			}
		}catch(Exception e){
			throw e;
		}
		return gdRes;
	}
	
	/**
	 * Splits at the first match and skips one character, which suits the one-character bodyDlm and
	 * typeDlm. A missing delimiter makes indexOf return -1 and substring throw.
	 */
	private static String[] splitTokenData(String tokendata, String delm){
		int idx = tokendata.indexOf(delm);
		String[] ret = new String[2];
		ret[0] = tokendata.substring(0,idx);
		ret[1] = tokendata.substring(idx+1, tokendata.length());
		return ret;
	}
	
	/**
	 * Same as splitTokenData but skips delLength characters, for the two-byte delimiters.
	 */
	private static String[] splitTokenData2(String tokendata, String delm){
		int idx = tokendata.indexOf(delm);
		String[] ret = new String[2];
		ret[0] = tokendata.substring(0, idx);
		ret[1] = tokendata.substring(idx+delLength, tokendata.length());
		return ret;
	}
	/**
	 * Collects every piece that ends with delm; text after the last delimiter is dropped. For
	 * example, a, D, b, D, c with D as delimiter yields [a, b], and a string with no delimiter
	 * yields an empty array. start stays 0 because tokendata is cut past each match.
	 */
	private static String[] getTokenData(String tokendata, String delm){
		List list = new ArrayList();
		int start = 0;
		int end = 0;
		while(true){
			end = tokendata.indexOf(delm);
			if(end < 0) break;
			list.add(tokendata.substring(start,end));
			tokendata = tokendata.substring(end+delLength, tokendata.length());
		}
		return (String[])list.toArray(new String[list.size()]);
	}
	/**
	 * 헤더 중 하나라도 그리드 컬럼 자료형(T, N, I, C, D, L)이면 true를 리턴한다.
	 */
	private static boolean checkDataType(GridHeader[] td){
		// An empty header array counts as having no grid column type.
		if(td.length <= 0)return false;
		for(int i=0; i < td.length; i++){
			String type = td[i].getDataType();
			if(type.equals(t_text) || type.equals(t_number) || type.equals(t_imagetext) || type.equals(t_checkbox) || type.equals(t_date) || type.equals(t_combo)){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns ipAddress alone when it matches one of the collected addresses. Otherwise it returns
	 * the host name, specialDlm, then each collected address followed by specialDlm. Any exception
	 * is turned into its message, which becomes the result.
	 */
	static String getHostIP(String ipAddress) {
		try {
			String javaVersion = System.getProperty( "java.version", "1.3");
			// Reads the first three characters of java.version. For example, 1.8.0 gives 1.8, and
			// 11.0.2 gives "11." parsed as 11.0; both pass the 1.4 check.
			double version = Double.parseDouble( javaVersion.substring(0, Math.min(3, javaVersion.length())) );
			StringBuffer curIPAddress = new StringBuffer();
			curIPAddress.append(InetAddress.getLocalHost().getHostName()).append(OperateGridData.specialDlm);	
			List ipAddressList = new ArrayList(); 
			
			if(version >= 1.4){
				Enumeration interfaces = NetworkInterface.getNetworkInterfaces();
				NetworkInterface net;
				Enumeration addresses;
				InetAddress address;
				
				while( interfaces.hasMoreElements() )
				{
					
					net = (NetworkInterface) interfaces.nextElement();
					addresses = net.getInetAddresses();
					
					while( addresses.hasMoreElements() )
					{
					
						address = (InetAddress)addresses.nextElement();
						
						// A loopback address ends the scan of the current interface, skipping any
						// addresses that follow on it; link-local addresses are left out.
						if( address.isLoopbackAddress() ) { 
							break; 
						} 
						
						if( !address.isLinkLocalAddress() ) {
							ipAddressList.add( address.getHostAddress() );
						}
					}
				}
			} else {
				// Below 1.4 the local host address is appended directly and the list stays empty,
				// so the result is host name, specialDlm, address.
				InetAddress MyHost = InetAddress.getLocalHost();
				curIPAddress.append(MyHost.getHostAddress());
			}
			
			// The match uses String equality against the textual addresses from getHostAddress.
			if ( ipAddressList.contains( ipAddress ) ) {
				return ipAddress;
			} else {
				for ( int i = 0; i < ipAddressList.size(); i++ ) {
					curIPAddress.append(ipAddressList.get(i)).append(OperateGridData.specialDlm);
				}
				return curIPAddress.toString();
			}
		} catch(Exception e) {
			return e.getMessage();
		}
		
	}
	
	/**
	 * Uses the same version test as getHostIP: on 1.4 or later it reports availableProcessors,
	 * otherwise the fixed text 2.
	 */
	private static String getCPUCount(){
		String javaVersion = System.getProperty("java.version", "1.3");
		double version = Double.parseDouble(javaVersion.substring(0, Math.min(3, javaVersion.length())));
		String cpu_count = "";
		if(version >= 1.4){
			cpu_count = String.valueOf(Runtime.getRuntime().availableProcessors());
		}else{
			cpu_count = "2";
		}
		return cpu_count;
	}
	/**
	 * Wisegrid 라이브러리의 버전을 확인한다.
	 * 
	 * @return 버전 정보가 긴 문자열 
	 */
	public static String getVersion(){
		return xlibVersion;
	}
}
