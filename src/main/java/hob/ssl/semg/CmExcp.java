package hob.ssl.semg;

/**
 * Stops opening a file. nErrVal tells the caller how to restore the display:
 * 1 = message shown, displayed name unchanged; 2 = restore the name / type fields;
 * 3 = cancelled or failed status, show the current file again.
 */
public class CmExcp
	extends	Exception
	{
	private static final long	serialVersionUID = 1L;

	public		int		nErrVal;

	public
CmExcp(
			int		pnErrVal
			)
		{
		super("CmExcp " + pnErrVal);
		nErrVal = pnErrVal;
		}
	}
