package sb.mail.wizard;

/**
 * Title:        SbMailWizard
 *  The mail wizard that the mail pages (Wiz_SendWhen, Wiz_Verify) belong to. The pages only
 *  keep a reference to it; it has no members.
 */
public class SbMailWizard
{
}
