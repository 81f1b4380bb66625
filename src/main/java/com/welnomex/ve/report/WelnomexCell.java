package com.welnomex.ve.report;

import com.lowagie.text.BadElementException;
import com.lowagie.text.Cell;

/**
 * A PDF table cell that serves as the pattern of others: same font and background, new text.
 */
public class WelnomexCell extends Cell
{
    private final WelnomexChunk _chunk;

    public WelnomexCell(WelnomexChunk chunk) throws BadElementException
    {
        super(chunk);
        _chunk = chunk;
    }

    /** A cell with the font and background of this one and the given text. */
    public WelnomexCell clone(String text) throws BadElementException
    {
        WelnomexCell cell = new WelnomexCell(new WelnomexChunk(text, _chunk.getFont()));
        cell.setBackgroundColor(getBackgroundColor());
        return cell;
    }
}
