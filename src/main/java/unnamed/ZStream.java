package unnamed;

public final class ZStream
{
    public byte[] nextIn;
    public int nextInIndex;
    public int availIn;
    public long totalIn;
    public byte[] nextOut;
    public int nextOutIndex;
    public int availOut;
    public long totalOut;
    public String message;
    InflateState inputState;
    ZlibCodec deflateState;
    public long adler;
    Adler32 checksum = new Adler32();

    /**
     * nowrap is passed on to init as a negated first argument.
     */
    public final int deflateInit(int i, boolean nowrap)
    {
        deflateState = new ZlibCodec();
        return deflateState.init(this, nowrap ? -i : i);
    }

    public final int deflate(int flush)
    {
        // -2 means no deflate state exists, either never initialised or already ended.
        if (deflateState == null)
        {
            return -2;
        }
        return ZlibCodec.process(this, flush);
    }

    public final int deflateEnd()
    {
        if (deflateState == null)
        {
            return -2;
        }
        deflateState.end(this);
        // Cleared so that later calls return -2 instead of using an ended state.
        deflateState = null;
        return 0;
    }

    public final int inflateInit(int w, int b, boolean nowrap)
    {
        inputState = new InflateState();
        return inputState.init(this, nowrap ? -w : w, b);
    }

    public final int inflate(int f)
    {
        if (inputState == null)
        {
            return -2;
        }
        return inputState.process(this, f);
    }

    public final int inflateEnd()
    {
        if (inputState == null)
        {
            return -2;
        }
        int i = inputState.end();
        inputState = null;
        return i;
    }

    /**
     * Copies at most availOut bytes of pending output and advances both cursors and totalOut. Once
     * everything is drained, pendingOut goes back to 0 so the buffer refills from its start.
     */
    final void flushPending() {
        int len;
        if ((len=deflateState.pending) > this.availOut) len = this.availOut;
        if (len == 0) return;
      
    	// This check only prints the sizes. The copy below runs either way.
    	if( deflateState.pendingBuf.length <= deflateState.pendingOut ||
                    nextOut.length <= nextOutIndex  ||
                    deflateState.pendingBuf.length < (deflateState.pendingOut+len) ||
                    nextOut.length < (nextOutIndex+len)){
            System.out.println(deflateState.pendingBuf.length+", "+deflateState.pendingOut+", "+nextOut.length+", "+nextOutIndex+", "+len);
            System.out.println("avail_out="+availOut);
        }
      
        System.arraycopy( deflateState.pendingBuf, deflateState.pendingOut, nextOut, nextOutIndex, len);
      
        nextOutIndex+=len; deflateState.pendingOut+=len;
        totalOut+=len;   availOut-=len;
        deflateState.pending-=len;
        if(deflateState.pending == 0) {
          deflateState.pendingOut=0;	
        }
      }
}
