package oracle.communications.tools.entityc;

/**
 * Raised when an entity definition is well formed XML but cannot be compiled. The message names
 * the offending part of the definition.
 */
public class SemanticError extends Exception
{
    private static final long serialVersionUID = 1L;

    public SemanticError(String message)
    {
        super(message);
    }
}
