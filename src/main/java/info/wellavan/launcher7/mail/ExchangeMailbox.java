package info.wellavan.launcher7.mail;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.NTCredentials;
import org.apache.commons.httpclient.auth.AuthPolicy;
import org.apache.commons.httpclient.auth.AuthScope;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.StringRequestEntity;
import org.apache.commons.httpclient.protocol.Protocol;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * An Exchange account read through Exchange Web Services at info.serviceUrl (https, or http),
 * logged in with NTLM (NtlmAuthScheme). One FindItem request for the unread messages of the inbox,
 * newest first, gives the unread count and the newest one's sender and subject.
 */
public class ExchangeMailbox extends Mailbox {

    static {
        AuthPolicy.registerAuthScheme(AuthPolicy.NTLM, NtlmAuthScheme.class);
        Protocol.registerProtocol("https", new Protocol("https", new SslSocketFactory(), 443));
    }

    private static final String FIND_UNREAD =
            "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
            + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\""
            + " xmlns:t=\"http://schemas.microsoft.com/exchange/services/2006/types\""
            + " xmlns:m=\"http://schemas.microsoft.com/exchange/services/2006/messages\"><soap:Body>"
            + "<m:FindItem Traversal=\"Shallow\"><m:ItemShape><t:BaseShape>IdOnly</t:BaseShape>"
            + "<t:AdditionalProperties><t:FieldURI FieldURI=\"item:Subject\"/>"
            + "<t:FieldURI FieldURI=\"message:From\"/></t:AdditionalProperties></m:ItemShape>"
            + "<m:IndexedPageItemView MaxEntriesReturned=\"1\" Offset=\"0\" BasePoint=\"Beginning\"/>"
            + "<m:Restriction><t:IsEqualTo><t:FieldURI FieldURI=\"message:IsRead\"/>"
            + "<t:FieldURIOrConstant><t:Constant Value=\"false\"/></t:FieldURIOrConstant>"
            + "</t:IsEqualTo></m:Restriction>"
            + "<m:SortOrder><t:FieldOrder Order=\"Descending\">"
            + "<t:FieldURI FieldURI=\"item:DateTimeReceived\"/></t:FieldOrder></m:SortOrder>"
            + "<m:ParentFolderIds><t:DistinguishedFolderId Id=\"inbox\"/></m:ParentFolderIds>"
            + "</m:FindItem></soap:Body></soap:Envelope>";

    public ExchangeMailbox(Context context) {
        super(context);
    }

    /**
     * Reads the inbox once. Returns whether that worked; info.mailboxFound follows it.
     */
    public boolean validate() {
        try {
            check();
            info.mailboxFound = true;
        } catch (IOException ex) {
            Log.w("mailservice", "Exchange account test failed: " + ex.getMessage());
            info.mailboxFound = false;
        }
        return info.mailboxFound;
    }

    @Override
    void check() throws IOException {
        HttpClient client = new HttpClient();
        client.getState().setCredentials(AuthScope.ANY,
                new NTCredentials(info.userName, info.password, "", info.domainName));
        PostMethod post = new PostMethod(info.serviceUrl);
        try {
            post.setRequestEntity(new StringRequestEntity(FIND_UNREAD, "text/xml", "utf-8"));
            int status = client.executeMethod(post);
            if (status != 200) {
                throw new MailException("HTTP " + status + " " + post.getStatusText());
            }
            readFindItemResponse(post.getResponseBodyAsString());
        } finally {
            post.releaseConnection();
        }
    }

    private void readFindItemResponse(String body) throws IOException {
        sender = null;
        subject = null;
        try {
            XmlPullParser p = Xml.newPullParser();
            p.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
            p.setInput(new java.io.StringReader(body));
            for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
                if (e != XmlPullParser.START_TAG) {
                    continue;
                }
                String name = p.getName();
                if (name.equals("MessageText")) {
                    throw new MailException(p.nextText());
                } else if (name.equals("RootFolder")) {
                    count = Integer.parseInt(p.getAttributeValue(null, "TotalItemsInView"));
                } else if (name.equals("Subject") && subject == null) {
                    subject = p.nextText();
                } else if ((name.equals("Name") || name.equals("EmailAddress")) && sender == null) {
                    sender = p.nextText();
                }
            }
        } catch (XmlPullParserException ex) {
            throw new MailException("Bad answer from the server: " + ex.getMessage());
        }
    }
}
