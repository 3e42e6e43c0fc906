package oracle.communications.tools.entityc;

/**
 * A method written as given into the generated class, and declared in the generated interface
 * unless skipInterface is set.
 */
public class MethodDef
{
    private String name;
    private String signature;
    private String body;
    private boolean skipInterface = false;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getSignature()
    {
        return signature;
    }

    public void setSignature(String signature)
    {
        this.signature = signature;
    }

    public String getBody()
    {
        return body;
    }

    public void setBody(String body)
    {
        this.body = body;
    }

    public boolean isSkipInterface()
    {
        return skipInterface;
    }

    public void setSkipInterface(boolean skipInterface)
    {
        this.skipInterface = skipInterface;
    }
}
