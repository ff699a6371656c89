package xlib.cmc;

import java.util.Vector;

public class GridData {
    private java.util.Hashtable ht;
    private java.util.Hashtable param;
    private String message;
    private String status;
    private long totalCount;
    private String navigateValue;
    private java.util.Vector vt;
    private java.util.Vector vtDynamicParam;
    private String ipAddress;

    public GridData()
    {
        ht = new java.util.Hashtable();
        param = new java.util.Hashtable();
        vt = new java.util.Vector();
        vtDynamicParam = new java.util.Vector();
        message = "";
        status = "-1";
        // A count of -1 means no total has been set yet; status "-1" is also the initial value
        // until setStatus is called.
        totalCount = -1;
        navigateValue = "";
    }

    public void setTotalCount(long count)
    {
        totalCount = count;
    }

    public long getTotalCount()
    {
        return totalCount;
    }

    public void setNavigateValue(String value)
    {
        navigateValue = value;
    }

    public String getNavigateValue()
    {
        return navigateValue;
    }

    public void setMessage(String msg)
    {
        message = msg;
    }

    public String getMessage()
    {
        return message;
    }

    public void setStatus(String code)
    {
        this.status = code;
    }

    public String getStatus()
    {
        return status;
    }

    /**
     *
     * @param ip IP address
	*/
	public void setIPAddress(String ip)
	{
		ipAddress = ip;
	}
	public String getIPAddress()
	{
		// Returns an empty string instead of null when no address was set, so callers can use the
		// result without a null check.
		if(ipAddress == null)
			return "";
		else
			return ipAddress;
	}

    /**
     * Hashtable rejects a null id or value by throwing NullPointerException; a repeated id
     * replaces the earlier value.
     */
    public void addParam(String id, String value) throws Exception
    {
        param.put(id, value);
    }

	public String getParam(String id)  throws Exception
	{
		return (String)param.get(id);
	}

    /*
     * Column Key가 중복되어 존재하는 확인하여 없을 경우에만 추가한다.
     */
    public GridHeader createHeader(String id, String datatype) throws Exception
    {
        GridHeader td = new GridHeader(id, datatype);
        // The header is built before this check but is stored only after both checks pass, so a
        // rejected key leaves the header table and the order list unchanged.
        if(ht.containsKey(id)) throw new Exception("Already defined ColumnKey! : "+id);
        if(!checkUnableKey( id ))
            throw new Exception("Illegal ColumnKey : "+id);
        ht.put(id, td);
        // The Vector keeps the order in which headers were created, since the Hashtable keeps no
        // order; getHeaderSequence relies on it.
        vt.addElement(id);
        return td;
    }
    
    private final String[] restrictionChar = {",", "="};
    // Column Key에 사용할 수 없는 문자(",", "=")가 없으면 true를 return한다.
    private boolean checkUnableKey( String key )
    {
        for( int i=0; i<restrictionChar.length; i++ )
        {
            // A key is rejected if it contains either character anywhere, e.g. "a,b" or "x=1"; the
            // keys must not contain the separators used in the dynamic method lists.
            if( key.indexOf( restrictionChar[i] ) > -1 ) return false;
        }
        return true;
    }
    
    /**
     * Grid Object에 동적으로 Grid 변환을 가할 Method가 있는지 Check한다.
     * @return boolean
     */
    public boolean hasDynamicMethod()
    {
        if( vtDynamicParam.size() > 0 ) return true;
        return false;
    }
    
    /**
     * 동적으로 Grid 변환에 대한 Method를 return한다.
     * 
     * Return Value samples...
     * 
     * [[AddHeader,Test0,Column0,String,CanEditTest0,100,false],
     *  [AppendHeader,Group01,Column0],
     *  [AppendGroup,Group01,Group02]]
     * 
     * @return Vector
     */
    public Vector getDynamicMethod()
    {
        // The live Vector is returned, so changes made by the caller also change this object's
        // registered calls.
        return vtDynamicParam;
    }
    
    /**
     * Grid Object의 API를 동적으로 호출하도록 정의한다.
     * 
     * (gridData.createHeader() 등의 호출)
     * @param strMethodName String Grid Object가 가지는 Method명
     * @param strParams String[]
     * @throws Exception
     */
    public void addDynamicAPI( String strMethodName, String[] strParams ) throws Exception
    {
        // Incoming parameter check.
        if((strMethodName == null) || (strMethodName.length() == 0))
            throw new Exception( "strMethodName is null" );
        // Only the array itself is checked; null or empty elements inside it are stored as they
        // are.
        if((strParams == null) || (strParams.length == 0))
            throw new Exception( "strParams is null" );
        
        Vector vtTmp = new Vector();
        vtTmp.addElement( strMethodName );
        
        for( int i=0; i<strParams.length; i++ )
        {
            vtTmp.addElement( strParams[i] );
        }
        
        // Each call appends one Vector whose first element is the name, so entries are kept in
        // call order.
        vtDynamicParam.addElement( vtTmp );
    }

    /**
     * Grid Object의 API를 동적으로 호출하도록 정의한다.
     * 
     * (gridData.createHeader() 등의 호출)
     * @param strMethodName String Grid Object가 가지는 Method명
     * @throws Exception
     */
    public void addDynamicAPI( String strMethodName ) throws Exception
    {
        // Incoming parameter check.
        if((strMethodName == null) || (strMethodName.length() == 0))
            throw new Exception( "strMethodName is null" );
        
        Vector vtTmp = new Vector();
        vtTmp.addElement( strMethodName );
        
        vtDynamicParam.addElement( vtTmp );
    }

    /**
     * Grid Object의 API를 동적으로 호출하도록 정의한다.
     * 
     * (gridData.createHeader() 등의 호출)
     * @param strPropertyName String Grid Object가 가지는 Property 변수명
     * @param strParam String
     * @throws Exception
     */
    public void addDynamicAPI( String strPropertyName, String strParam ) throws Exception
    {
        // Incoming parameter check.
        if((strPropertyName == null) || (strPropertyName.length() == 0))
            throw new Exception( "strMethodName is null" );
        if((strParam == null) || (strParam.length() == 0))
            throw new Exception( "strParam is null" );
        
        Vector vtTmp = new Vector();
        vtTmp.addElement( strPropertyName );
        vtTmp.addElement( strParam );
        
        // The result is a two-element entry, [property name, value], unlike the method forms,
        // which hold the method name plus an argument list.
        vtDynamicParam.addElement( vtTmp );
    }
       
    /**
     * Header를 생성하고 AddHeader 호출을 동적 Method로 등록한다.
     * @param strColKey String
     * @param strColText String
     * @param strColType String
     * @param nMaxLength String
     * @param nWidth String
     * @param bEditable String
     * @return GridHeader
     * @throws Exception
     */
    public GridHeader addDynamicHeader( String strColKey, String strColText, String strColType, String nMaxLength, String nWidth, String bEditable ) throws Exception
    {
        GridHeader ghObj = null;
        
        try 
        {
            // If createHeader throws for a duplicate or illegal key, no AddHeader entry is
            // registered, so the dynamic method list never names a header that was not created.
            ghObj = createHeader( strColKey, strColType );
            // The entry becomes [AddHeader, key, text, type, maxLength, width, editable]; the
            // first element is always the method name and the arguments follow in this order.
            String[] strParams = { strColKey, strColText, strColType, nMaxLength, nWidth, bEditable };
            addDynamicAPI( "AddHeader", strParams );
            return ghObj;
        } catch( Exception e ) {
            throw e;
        }
    }

    /**
     * AddGroup 호출을 동적 Method로 등록한다.
     * @param strGroupKey String
     * @param strGroupText String
     * @throws Exception
     */
    public void addDynamicGroup(String strGroupKey, String strGroupText) throws Exception
    {
        try 
        {
            String[] strParams = { strGroupKey, strGroupText };
            addDynamicAPI( "AddGroup", strParams );
        } catch( Exception e ) {
            throw e;
        }
    }

    /**
     * AppendHeader 호출을 동적 Method로 등록한다.
     * @param strGroupKey String
     * @param strColumnKey String
     * @throws Exception
     */
    public void appendDynamicHeader( String strGroupKey, String strColumnKey ) throws Exception
    {
        try 
        {
            String[] strParams = { strGroupKey, strColumnKey };
            addDynamicAPI( "AppendHeader", strParams );
        } catch( Exception e ) {
            throw e;
        }
    }

    /**
     * AppendGroup 호출을 동적 Method로 등록한다.
     * @param strParentGroupKey String
     * @param strChildGroupKey String
     * @throws Exception
     */
    public void appendDynamicGroup( String strParentGroupKey, String strChildGroupKey ) throws Exception
    {
        try 
        {
            String[] strParams = { strParentGroupKey, strChildGroupKey };
            addDynamicAPI( "AppendGroup", strParams );
        } catch( Exception e ) {
            throw e;
        }
    }

	public void removeHeader(String key)
	{
		ht.remove(key);
		// Both collections are updated together so that the order list and the header table keep
		// the same keys.
		vt.removeElement(key);
	}

    public GridHeader getHeader(String id)
    {
        return (GridHeader)ht.get(id);
    }

    public String[] getHeaderSequence()
    {
        String[] ret = new String[vt.size()];
        vt.copyInto(ret);
        return ret;
    }

    public int getHeaderCount()
    {
        return ht.size();
    }

    public GridHeader[] getHeaders()
    {
        GridHeader[] tds = new GridHeader[ht.size()];
        // Hashtable values come back in no fixed order; use getHeaderSequence for the creation
        // order.
        return (GridHeader[])ht.values().toArray(tds);
    }

    public String[] getParams()
    {
        String[] params = new String[param.size()];
        // The order of the values matches getParamNames only if the table is not changed between
        // the two calls.
        return (String[])param.values().toArray(params);
    }

    public String[] getParamNames()
    {
        String[] paramnames = new String[param.size()];
        return (String[])param.keySet().toArray(paramnames);
    }
}
