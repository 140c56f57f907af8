/*
 * Parses two XML responses with SAX into RequestData and ResponseData objects. Each parse method
 * builds a factory with external entities and DTD loading turned off, then wires an anonymous
 * handler that records the current element name in startElement, clears it in endElement and
 * routes text from characters() to setters by that name. Errors are caught and stored in the
 * failed and error fields rather than thrown, so callers check isFailed() and getError() after a
 * parse. Parsing state lives in instance fields, so two parses running at once on one instance
 * share it.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class XmlParser {
	private ResponseData listing;
	private Boolean inDirectories;
	private ArrayList<ResponseItem> files;
	private ArrayList<String> directoryNames;
	private Exception error;
	private String currentElement = "";
	private int elementCount = 0;
	private ResponseItem currentFile = new ResponseItem();
	/**
	 * Set to true by a caught parse error and never reset here, so after one failure isFailed()
	 * stays true for this instance.
	 */
	private Boolean failed = false;
	
	public Exception getError() { return this.error;}
	public Boolean isFailed() {return this.failed;}
	
	/**
	 * Turns off external general and parameter entities and external DTD loading; a feature the
	 * parser implementation rejects is skipped, so factory setup still goes on.
	 */
	private static void disableExternalEntities(SAXParserFactory factory) {
		String[] features = {
			"http://xml.org/sax/features/external-general-entities",
			"http://xml.org/sax/features/external-parameter-entities",
			"http://apache.org/xml/features/nonvalidating/load-external-dtd"
		};
		for (String feature : features) {
			try {
				factory.setFeature(feature, false);
			} catch (ParserConfigurationException ex) {
			} catch (SAXException ex) {
			}
		}
	}
	
	//Parse the request data
	public RequestData parseRequest(InputStream inputStream){
		final

		RequestData request = new RequestData();
		request.reset();

		try {
			SAXParserFactory xmlFactory = SAXParserFactory.newInstance();
			disableExternalEntities(xmlFactory);
			SAXParser parser = xmlFactory.newSAXParser();
			XMLReader reader = parser.getXMLReader();
			InputSource inputSource = new InputSource(inputStream);			
			request.reset();

			DefaultHandler handler = new DefaultHandler() {
				public void startElement(String uri, String localName, String qName,
						Attributes attributes) {
					// Interning lets the == checks below match string literals, which are interned
					// too; localName is empty when the reader is not namespace-aware, hence the
					// qName fallback.
					currentElement = (localName.length() > 0 ? localName : qName).intern();
				}

				public void endElement(String uri, String localName, String qName){
					elementCount++;
					currentElement = "";
				}

				public void characters(char[] ch, final int start, final int length) {
					if (new String(ch, start, length) == System.getProperty("line.separator") || new String(ch, start, length) == "\n"){
						return;
					}
					
					// URL, AlternateURL and OrderID text is appended, so text the parser splits
					// over several callbacks is joined; the other elements keep only the last
					// chunk.
					if (currentElement == "URL" && length > 0 && new String(ch, start, length) != ""){
						request.setSessionId(request.getSessionId() + new String(ch, start, length));
						request.setTrackingEnabled(true);
					}
					
					if (currentElement == "AlternateURL" && new String(ch, start, length) != ""){
						request.setAppId(request.getAppId() + new String(ch, start, length));
					}
					
					if (currentElement == "MaxStages" && length > 0){
						// A non-numeric value throws NumberFormatException out of parse, caught
						// below as a failure.
						request.setRetryCount(Integer.parseInt((new String(ch, start, length))));
					}
				
					if (currentElement == "Method" && new String(ch, start, length) != ""){
						request.setMethod(new String(ch, start, length));
					}
					
					if (currentElement == "PostData" && new String(ch, start, length) != ""){
						request.setCarrier(new String(ch, start, length));

					}
					
					if (currentElement == "CurrentStage" && length > 0){
						request.setProtocolVersion(Integer.parseInt((new String(ch, start, length))));
					}
					
					if (currentElement == "ReturnData" && new String(ch, start, length) != ""){
						request.setNetworkType(new String(ch, start, length));
					}
					
					if (currentElement == "Headers" && new String(ch, start, length) != ""){
						request.setLanguage(new String(ch, start, length));
					}
					
					if (currentElement == "OrderID" && new String(ch, start, length) != ""){
						if (length > 0 && new String(ch, start, length) != ""){
							request.setLocale(request.getLocale() + new String(ch, start, length));
							request.setTrackingEnabled(true);
						}
					}
				}
			};
			if (inputSource.toString().length() > 0){
				reader.setContentHandler(handler);
				reader.parse(inputSource);}
		}
		catch (ParserConfigurationException ex)
		{
			// Each caught exception marks the parse failed and keeps it; a
			// FactoryConfigurationError is swallowed and leaves both fields unchanged.
			failed = true;
			error = ex;
		}
		catch (SAXException ex)
		{
			failed = true;
			error = ex;
		}
		catch (FactoryConfigurationError ex)
		{

		}
		catch(IOException ex)
		{
			failed = true;
			error = ex;
		}
		catch (Exception ex)
		{
			failed = true;
			error = ex;
		}
		// The request is returned even after a failure, holding whatever the handler set before
		// the error.
		return request;
	}
	
	//Parse the file listing
	public ResponseData parseListing(InputStream inputStream){
			try {
				// Collections and the directory flag are renewed per call, but currentFile is not,
				// so text left from an interrupted earlier parse can carry into the first file.
				inDirectories = false;
				listing = new ResponseData();
				files = new ArrayList<ResponseItem>();
				directoryNames = new ArrayList<String>();
				SAXParserFactory xmlFactory = SAXParserFactory.newInstance();
				disableExternalEntities(xmlFactory);
				SAXParser parser = xmlFactory.newSAXParser();
				XMLReader reader = parser.getXMLReader();
				InputSource inputSource = new InputSource(inputStream);			

				DefaultHandler handler = new DefaultHandler() {
					public void startElement(String uri, String localName, String qName,
							Attributes attributes) {
						currentElement = (localName.length() > 0 ? localName : qName).intern();

						// Directories and Files switch characters() between collecting names and
						// filling file records.
						if (currentElement == "Directories"){
							inDirectories = true;
						}

						if (currentElement == "Files"){
							inDirectories = false;
						}
					}

					public void endElement(String uri, String localName, String qName){
						// The closing File tag commits the record and starts a fresh one, so a
						// Path, size_bytes or modification_timestamp outside any File goes into
						// the next record.
						if ((localName.length() > 0 ? localName : qName).equals("File")){
							files.add(currentFile);
							currentFile = new ResponseItem();
						}
						elementCount++;
						currentElement = "";
					}

					public void characters(char[] ch, final int start, final int length) {
						if (inDirectories){
							if (new String(ch, start, length) != System.getProperty("line.separator") && new String(ch, start, length) != "\n" && new String(ch, start, length) != ""){
								
								if (currentElement == "string"){
									directoryNames.add(new String(ch, start, length));
								}
							}
						}


						else {

							if (new String(ch, start, length) == System.getProperty("line.separator") || new String(ch, start, length) == "\n"){
								return;
							}

							if (currentElement == "Path" && length > 0 && new String(ch, start, length) != ""){
								// Each chunk overwrites the field, so a value split across
								// callbacks keeps only its last piece.
								currentFile.setKey(new String(ch, start, length));
							}

							if (currentElement == "size_bytes" && new String(ch, start, length) != ""){
								currentFile.setValue(new String(ch, start, length));
							}

							if (currentElement == "modification_timestamp" && length > 0){
								currentFile.setType(new String(ch, start, length));

							}

						}
					}
				};
				if (inputSource.toString().length() > 0){
					reader.setContentHandler(handler);
					reader.parse(inputSource);}
			}
			catch (ParserConfigurationException ex)
			{
				failed = true;
				error = ex;
			}
			catch (SAXException ex)
			{
				failed = true;
				error = ex;
			}
			catch (FactoryConfigurationError ex)
			{

			}
			catch(IOException ex)
			{
				failed = true;
				error = ex;
			}
			catch (Exception ex)
			{
				failed = true;
				error = ex;
			}			
			// The result is filled even after a caught error, so a failed parse returns the files
			// and names read so far with an empty title.
			listing.setNames(directoryNames);
			listing.setItems(files);
			listing.setTitle("");
			return listing;
	}
}
