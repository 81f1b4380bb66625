package com.welnomex.ve.report;

import com.lowagie.text.Chunk;
import com.lowagie.text.Font;

/**
 * A piece of PDF text in a font.
 */
public class WelnomexChunk extends Chunk
{
    public WelnomexChunk(String text, Font font)
    {
        super(text, font);
    }
}
