/*
 * Base for the import-file parsers: it holds the XML file and opens it as a UTF-8 character
 * reader.
 */
package com.norrolix.agent.plugin.demclient.parse;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

public abstract class Parse
{
    public static final String ENCODING = "utf-8";
    public static final String rootSymbol = "root";
    
    public File xmlFile;
    
    public Parse(File xmlFile)
    {
        this.xmlFile = xmlFile;
    }
    
    /**
     * Each call opens a new stream that this class does not close. A missing file or an
     * unsupported encoding is rethrown as an unchecked RuntimeException.
     */
    public Reader createReader()
    {
        try
        {
            return new InputStreamReader(new FileInputStream(xmlFile), ENCODING);
        }
        catch (UnsupportedEncodingException | FileNotFoundException e)
        {
            throw new RuntimeException(e);
        }
    }
    
}
