/*
 * Builds a paged CynTable from a hex dump snapshot, and converts hex digit pairs to printable
 * text. getHexTable first resets the four header columns. It then appends one row per
 * ClassHexDumpInfo in snapshot order, and finally sets a page size of 200 with page 1 selected.
 * Each row holds the address, the offset, the hex value cells and the text value.
 */
package com.welnomex.ve.sad;

import com.welnomex.model.hexdump.ClassHexDumpInfo;
import com.welnomex.model.hexdump.HexDumpData;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.heap.CellData;
import com.welnomex.ve.heap.CynTable;
import com.welnomex.ve.heap.RowData;

import java.util.ArrayList;
import java.util.Iterator;

public class HexTableHandler
{
  /**
   * convertAsciiPrintable writes this character in place of any ISO control character.
   */
  public static final char dot = '.';

  public HexTableHandler()
  {
  }

  public static CynTable getHexTable(HexDumpData hexData, String contextPath, SessionInfo sessionInfo)
  {
    CynTable hexTable    = new CynTable( sessionInfo.getMessage("sad.hexresults.TABLE"), sessionInfo );
  
    // This clears the column list before adding the headers, so calling it again replaces the
    // headers instead of appending a second set.
    populateHexColumnList(hexTable, sessionInfo);
    ArrayList classHexList = hexData.getHexSnapShot();
    Iterator iter       = classHexList.iterator();
    
    while( iter.hasNext() )
    {
      ClassHexDumpInfo currentInfo = (ClassHexDumpInfo) iter.next();    
      populateHexRowList( hexTable, hexData, currentInfo );
    }

    hexTable.setProperty( CynTable.PAGE_SIZE, "200");
    hexTable.setProperty( CynTable.PAGE_SELECT, "1");
    return ( hexTable );
  }

  public static void populateHexColumnList(CynTable hexTable, SessionInfo sessionInfo)
  {
    ArrayList columnList = hexTable.getColumns();
    columnList.clear();
    columnList.add( new CellData( sessionInfo.getMessage("sad.hexresults.ADDRESS")   ));
    columnList.add( new CellData( sessionInfo.getMessage("sad.hexresults.OFFSET")   ));
    columnList.add( new CellData( sessionInfo.getMessage("sad.hexresults.HEXVALUES")   ));
    columnList.add( new CellData( sessionInfo.getMessage("sad.hexresults.TEXTVALUE")));
  }

  private static ArrayList populateHexRowList(CynTable hexTable, HexDumpData data, ClassHexDumpInfo currentInfo)
  {
    ArrayList rowList = hexTable.getRows();
    String[] hexValues = currentInfo.getHexvalues();
    // The capacity allows for address, offset, text and one cell per hex value; with four values
    // the row holds seven cells.
    ArrayList listCells = new ArrayList( 3 + hexValues.length);
  
    listCells.add( new CellData(currentInfo.getAddress()) );
    listCells.add( new CellData(currentInfo.getOffset()) );

	if (hexValues.length == 4)
	{
    	for (int i=0; i < hexValues.length; i++)
       		listCells.add( new CellData(hexValues[i]) );
	}
	else if (hexValues.length < 4)
	{
    	for (int i=0; i < hexValues.length; i++)
       		listCells.add( new CellData(hexValues[i]) );

    	// Short rows are padded with empty cells up to four hex cells; for example, two values
    	// give two value cells plus two empty ones.
    	for (int i=0; i < 4-hexValues.length; i++)
       		listCells.add( new CellData("") );
	}

    listCells.add( new CellData(currentInfo.getTextvalue()) );
    rowList.add( new RowData( listCells ) );
    return rowList;
  }

  /**
   * Expects an even-length string of hex digit pairs, and each pair becomes one char. For example,
   * "410A" gives 'A' and a line feed, the line feed becomes a dot, and the result is "A.". A pair
   * that is not hex makes Integer.parseInt throw NumberFormatException.
   */
  public static String convertAsciiPrintable(String inputStr)  
  { 
    char[] inputChars = new char[inputStr.length()];    // input Hex String as Characters
    char[] newOutputChars = new char[inputStr.length()/2];   // output String as Characters
    inputStr.getChars(0, inputStr.length(), inputChars, 0); // convert the input String to an array of characters

	String twoBytes = null;              // place holder for the next two characters of the array
	StringBuffer buffer = new StringBuffer();
  
  
	for (int i=0; i<inputStr.length(); i=i+2)
	{
      	twoBytes = new String (inputChars, i, 2);  // get the next byte value
      	newOutputChars[i/2] = (char)Integer.parseInt(twoBytes, 16);  // convert to a raw byte
		if (Character.isISOControl(newOutputChars[i/2]))
			newOutputChars[i/2] = dot;
	}
	return String.valueOf(newOutputChars);
  }
}
