package com.welnomex.pmi;

import com.welnomex.ve.sra.BaseSRCollection;

import java.io.IOException;
import java.io.Reader;
import java.util.Date;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * The daily statistics of a server, read from the XML of its daily report (the form is described
 * with the table SMFDAILYXML in schema.sql): a tree of named collections holding named values.
 */
public class SRCollection extends BaseSRCollection
{
    public SRCollection(Reader xml) throws IOException
    {
        super(new Date());
        try
        {
            read(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(xml))
                .getDocumentElement());
        }
        catch (Exception e)
        {
            throw new IOException("the daily report is not valid: " + e.getMessage(), e);
        }
    }

    private SRCollection(Element collection)
    {
        super(new Date());
        read(collection);
    }

    private void read(Element collection)
    {
        setName(collection.getAttribute("name"));
        for (Node n = collection.getFirstChild(); n != null; n = n.getNextSibling())
        {
            if (n.getNodeName().equals("collection"))
                getCollectionList().add(new SRCollection((Element) n));
            else if (n.getNodeName().equals("data"))
                getDataList().add(new SRData(((Element) n).getAttribute("name"), ((Element) n).getAttribute("value")));
        }
    }
}
