/*
 * Copies rows from an XML export into SQLite databases as a SAX handler, keeping only databases
 * whose name attribute ends with a suffix and only listed tables and columns. The elements nest as
 * export-database, table, row and col. For each level, startElement decides whether to import or
 * skip and records it in the four state bytes, which the inner levels read. setImportFilters must
 * be called before parsing begins. An imported database is opened into holder.db, each imported
 * table runs inside one transaction that opens at its start and closes at its end, and each
 * imported row is collected by characters and inserted when the row closes.
 */
package cydavio.c;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * An XML handler that imports tables from a XML database into a SQLite database.
 */
public class XmlDatabaseImporter extends DefaultHandler 
{
	String tableName;
	String columnName;
	String elementName;
	/**
	 * Collects the current row's column values; a new instance is made at each imported row start,
	 * so values never carry over between rows.
	 */
	ContentValues rowValues = new ContentValues();
	String dbPath;
	/**
	 * Tallies updated in endElement, except valueCount, which counts stored text chunks in
	 * characters, so one value split by the parser counts more than once.
	 */
	private int closedDbCount = 0;
	private int finishedTableCount = 0;
	private int insertedRowCount = 0;
	private int valueCount = 0;
	private int skippedDbCount = 0;
	private int skippedTableCount = 0;
	private int skippedRowCount = 0;
	private int skippedColumnCount = 0;
	/**
	 * Import state for each nesting level; only IMPORTING is tested anywhere here, so every other
	 * value, the KEEP_ ones included, acts as skipping. All start as SKIPPING, so nothing is
	 * imported before a matching database opens.
	 */
	byte dbState = SKIPPING;
	byte tableState = SKIPPING;
	byte rowState = SKIPPING;
	byte columnState = SKIPPING;
	final static byte IMPORTING = 0;
	final static byte SKIPPING = 1;
	final static byte KEEP_KEY_PAIRS = 2;
	final static byte KEEP_ONLY_FIRST_ATTRIBUTE = 3;
	final static byte KEEP_NOTHING = 4;
	String dbSuffix;
	/**
	 * Its db field holds the database opened for the current export-database element, which is
	 * closed at that element's end.
	 */
	final DatabaseHolder holder;
	/**
	 * Names are matched exactly and case-sensitively against the name attribute; both arrays must
	 * be set before a table or col element arrives.
	 */
	String[] wantedTables;
	String[] wantedColumns;
	
	public XmlDatabaseImporter(DatabaseHolder holder) 
	{
		this.holder = holder;
	}
	
	public int getInsertedRowCount()
	{
		return insertedRowCount;
	}
	
	/**
	 * Must be called before parsing; dbSuffix is compared with the end of each database's name
	 * attribute.
	 */
	public void setImportFilters(String dbSuffix, String[] tables, String[] columns)
	{
		this.wantedColumns = columns;
		this.dbSuffix = dbSuffix;
		this.wantedTables = tables;
	}
	
	public int getSkippedTableCount()
	{
		return skippedTableCount;
	}
	
	public int getSkippedRowCount()
	{
		return skippedRowCount;
	}
	
	@Override
	public void characters(char[] ch, int startIndex, int length)
	{
		// Text counts only while a wanted column of an imported row is open; endElement switches
		// the state away at the column's end.
		if (columnState == IMPORTING) 
		{
   			/* The current column is being imported */
   			if(!columnName.equals("ID"))
   			{
   				String value = new String(ch, startIndex, length);
   				value.replaceAll("&quot;", "\"")
   					 .replaceAll("&apos;", "'")
   					 .replaceAll("&amp;", "&")
   					 .replaceAll("&lt;", "<")
   					 .replaceAll("&gt;", ">");
   				/* The parser may hand one value over in several pieces, e.g. around an entity */
   				rowValues.put(columnName, rowValues.containsKey(columnName) ? rowValues.getAsString(columnName) + value : value);
   				valueCount++;
   			}
		} 
	}

	@Override
	public void endDocument() 
	{
			
	}

	@Override
	public void endElement(String uri, String localName, String qName) 
	{
		elementName = localName;
		if (localName.equals("export-database")) 
		{
			/* Close current database */
			if (this.dbState == IMPORTING) {
				// holder.db is not cleared after closing, so it still refers to the closed
				// database until the next matching export-database opens another.
				holder.db.close();
				closedDbCount++;
			} else 
			{
				skippedDbCount++;
			}

		} 
		else if (localName.equals("table")) 
		{
			if (this.tableState == IMPORTING) 
			{
				try 
				{
					// Marking success before endTransaction commits all of the table's inserts
					// together; if marking throws, endTransaction in finally still runs and the
					// table's rows are rolled back.
					holder.db.setTransactionSuccessful();
				} catch (Exception ex) {
				} finally {
					holder.db.endTransaction();
				}
				finishedTableCount++;
			} else {
				this.skippedTableCount++;
			}

		} 
		else if (localName.equals("row")) 
		{
			// The return value of insert is not examined, so insertedRowCount counts every
			// attempted row.
			if (this.rowState == IMPORTING) 
			{
				/* Insert the data into current table */
				holder.db.insert(tableName, null, this.rowValues);
				insertedRowCount++;
			} else {
				skippedRowCount++;
			}
		} 
		else if (localName.endsWith("col")) 
		{
			if (this.columnState != IMPORTING) {
				skippedColumnCount++;
			} else {
				/* Text after the column, such as indentation, is not part of its value */
				this.columnState = KEEP_NOTHING;
			}
		}

	}

	@Override
	public void startDocument() 
	{
	
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) 
	{
		elementName = localName;		
		if (localName.equals("export-database")) 
		{
			/* Check if the database is required */
			dbPath = attributes.getValue("name");
			
			/* No check is being done on adding new databases */
			if (dbPath.endsWith(this.dbSuffix)) 
			{
				/* Open the required database */				
				this.dbState = IMPORTING;
				// openOrCreateDatabase creates the file at that path if it is absent. The inner
				// states are set to a non-importing value so nothing is stored until a wanted
				// table starts.
				holder.db = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
				this.tableState = KEEP_KEY_PAIRS;
				this.rowState = KEEP_KEY_PAIRS;
				this.columnState = KEEP_KEY_PAIRS;
			} 
			else 
			{
				/* Skip the database */				
				this.dbState = SKIPPING;
				this.tableState = SKIPPING;
				this.rowState = SKIPPING;
				this.columnState = SKIPPING;
			}
		}
		else if (localName.equals("table")) 
		{
			/* Check if the table is required */
			tableName = attributes.getValue("name");
			boolean wanted = false;
			byte i = 0;
			// Linear search; a missing name attribute leaves wanted false, because equals with
			// null returns false.
			while(i < wantedTables.length) 
			{
				if(wantedTables[i].equals(tableName)) 
				{
					wanted = true;
					break;
				}
				i++;
			}
			if (wanted && this.dbState == IMPORTING) 
			{
				/* Start a transaction for the current table */
				this.tableState = IMPORTING;
				// Paired with endTransaction in endElement for the same table, so one transaction
				// is open at a time.
				holder.db.beginTransaction();

				this.rowState = KEEP_ONLY_FIRST_ATTRIBUTE;
				this.columnState = KEEP_ONLY_FIRST_ATTRIBUTE;				
			} 
			else 
			{
				/* Skip the table, but make sure the record table exists */
				this.tableState = SKIPPING;
				this.rowState = SKIPPING;
				// Runs for every skipped table of an imported database; IF NOT EXISTS makes the
				// repeats harmless and leaves an existing estRecord table untouched.
				if (this.dbState == IMPORTING)
					holder.db.execSQL("create table if not exists estRecord(ID INTEGER PRIMARY KEY AUTOINCREMENT,DTIME DATETIME,DEFGEN INTEGER,NAME VARCHAR (30),NOTE VARCHAR (30),YEAR INTEGER,MONTH INTEGER,DAY INTEGER,HOUR INTEGER,MINUTE INTEGER,LONGITUDE DOUBLE,UTC VARCHAR (40),SEX1 VARCHAR (10),SEX2 VARCHAR (10),BIRTHYEAR1 INTEGER,BIRTHYEAR2 INTEGER,OTHERELEGMETHOD BOOLEAN,OTHERHARMMETHOD INTEGER,DAYNIGHT INTEGER,REASON TEXT,VERIFY TEXT)");
			}
		}
		else if (localName.equals("row")) 
		{
			// Rows inside a skipped table leave rowState non-importing, so their columns are
			// skipped as well.
			if (tableState == IMPORTING) {
				this.rowState = IMPORTING;
				this.rowValues = new ContentValues();
				// Whitespace between the row tag and its first column is ignored, because no
				// column is importing yet.
				this.columnState = KEEP_NOTHING;
			}
		} 
		else if (localName.equals("col")) 
		{
			columnName = attributes.getValue("name");			
			
			boolean wanted = false;
			byte i = 0;
			while(i < this.wantedColumns.length) 
			{
				if(this.wantedColumns[i].equals(columnName)) 
				{
					wanted = true;
					break;
				}
				i++;
			}

			// A wanted column outside an imported row is not stored.
			if (wanted && this.rowState == IMPORTING) 
			{
				this.columnState = IMPORTING;

			} 
			else 
			{
				/* Skip the column */
				if (this.rowState == IMPORTING) {
					// Outside an imported row the column state is already non-importing and is
					// left alone.
					this.columnState = KEEP_NOTHING;
				}
			}
		}

	}

}
