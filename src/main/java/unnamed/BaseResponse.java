package unnamed;

public abstract class BaseResponse
{
    public String type;
    public String value;
    public String adText;
    public String adLink;

    /**
     * If only the second key fails, type is updated and value keeps its old value. The ad is read the same way.
     */
    public final void parseCommon(JsonObject msg)
    {
        try
        {
            type = msg.getString("event");
            value = msg.getString("event_content");
        }
        catch (Throwable e)
        {
            // malformed messages are ignored
        }
        try
        {
            adText = msg.getString("ad");
            adLink = msg.getString("ad_link");
        }
        catch (Throwable e)
        {
            // no ad
        }
    }

    public abstract void parse(byte[] message);
}
