/*
 * Collects the `item` elements of a SAX-parsed XML feed into `mParseData`. `startElement` creates
 * a new HItem for each item and clears the text buffer at every element start. `characters`
 * accumulates element text, which may arrive in several chunks. `endElement` appends the finished
 * item and copies the buffered text into the title or description. For pubDate, the feed text is
 * ignored and the item is stamped with the current date and time.
 */
package com.quaretra.utils;

import java.util.Calendar;
import java.util.Locale;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class Parser extends DefaultHandler {
    /**
     * Text of the element currently being read. It is reset at each element start, so nested text
     * does not carry over.
     */
    StringBuffer mBuffer;
    HItem mData;
    /**
     * Parse results, one HItem per item element, in document order.
     */
    public Vector<HItem> mParseData = new Vector<>();

    public Parser() {
        mBuffer = new StringBuffer();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes
            attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        if ("item".equalsIgnoreCase(localName)) {
            mData = new HItem();
        }
        mBuffer.setLength(0);

    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        mBuffer.append(new String(ch, start, length));
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        if ("item".equalsIgnoreCase(localName)) {
            mParseData.add(mData);
        }
        // Nothing is stored until the first item has started, so elements before it are skipped.
        if (mData != null) {
            if ("title".equalsIgnoreCase(localName)) {
                mData.setTitle(mBuffer.toString());
            } else if (localName.equalsIgnoreCase("description")) {
                mData.setDescription(mBuffer.toString());
            } else if (localName.equalsIgnoreCase("pubDate")) {
                // The stored pubDate is the parse day, written as day number, US-English month
                // name and year. Because pubDate is the database key, items parsed on the same day
                // share one pubDate.
                Calendar calendar = Calendar.getInstance();
                String month_name = String.format(Locale.US, "%tB", calendar);
                String date = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
                String year = String.valueOf(calendar.get(Calendar.YEAR));
                mData.setPubDate(date + " " + month_name + " " + year);
                mData.setCurrentTime(Calendar.getInstance().getTimeInMillis());
            }
        }
    }
}
