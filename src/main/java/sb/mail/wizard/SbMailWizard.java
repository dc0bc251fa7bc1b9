package sb.mail.wizard;

/**
 * Title:        SbMailWizard
 *  The mail wizard that holds the mail pages (Wiz_SendWhen, Wiz_Verify). The pages only keep
 *  a reference to it.
 */
public class SbMailWizard
{
}
