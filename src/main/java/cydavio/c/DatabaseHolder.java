/*
 * Runs a one-shot XML-to-SQLite import in the constructor. The file is opened, handed with the
 * filters to a new XmlDatabaseImporter that has this holder as its owner, and parsed by SAX.
 * Afterwards the three getters only read the importer's counters.
 */
package cydavio.c;

import android.database.sqlite.SQLiteDatabase;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import javax.xml.parsers.SAXParserFactory;

/**
 * Imports the XML file at xmlPath into the database whose path ends with dbName, keeping only the
 * given tables and columns. The importer opens and closes db; the counts come from it.
 */
public class DatabaseHolder 
{
	public SQLiteDatabase db;
	final XmlDatabaseImporter importer;
	
	public DatabaseHolder(String xmlPath, String dbName, String[] tables, String[] columns) throws FileNotFoundException 
	{
		// A missing file throws FileNotFoundException here, before any importer exists. Every
		// later failure, parse errors included, is printed and swallowed, so the counts then show
		// only what the import reached.
		InputStream in = new FileInputStream(xmlPath);
		importer = new XmlDatabaseImporter(this);
		importer.setImportFilters(dbName, tables, columns);
		try 
		{
			/* The importer reads localName, which needs a namespace-aware parser */
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.newSAXParser().parse(in, importer);
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/** Rows inserted */
	public int getImportedCount()
	{
		return importer.getInsertedRowCount();
	}
	
	/** Rows skipped */
	public int getSkippedCount()
	{
		return importer.getSkippedRowCount();
	}
	
	/** Tables skipped */
	public int getFailedCount()
	{
		return importer.getSkippedTableCount();
	}
}
