package jo.util.beans;

/**
 * Base class of the beans.
 */
public class PCSBean
{
}
