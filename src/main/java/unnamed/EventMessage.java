package unnamed;

public abstract class EventMessage
{
    public String event;
    public String eventContent;

    /**
     * If only the second key fails, event is updated and eventContent keeps its old value.
     */
    public final void parse(JsonObject msg)
    {
        try
        {
            event = msg.getString("event");
            eventContent = msg.getString("event_content");
        }
        catch (Throwable e)
        {
            // malformed messages are ignored
        }
    }

    public abstract void handle(byte[] message);
}
