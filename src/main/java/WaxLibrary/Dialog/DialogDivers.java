package WaxLibrary.Dialog;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Boites de dialogue communes : ouverture, enregistrement et message.
 */
public class DialogDivers {

	/**
	 * @return le fichier choisi, null si annule
	 */
	public static File LoadDialog(Component parent, String extension, String folder) {
		JFileChooser chooser = getChooser(extension, folder);
		if (chooser.showOpenDialog(parent) != JFileChooser.APPROVE_OPTION)
			return null;
		return chooser.getSelectedFile();
	}

	/**
	 * @return le chemin choisi, null si annule
	 */
	public static String SaveDialog(Component parent, String extension, String folder, String title) {
		JFileChooser chooser = getChooser(extension, folder);
		chooser.setDialogTitle(title);
		if (chooser.showSaveDialog(parent) != JFileChooser.APPROVE_OPTION)
			return null;
		return chooser.getSelectedFile().getAbsolutePath();
	}

	/**
	 * Le filtre de l'extension est propose, tout fichier reste choisissable.
	 */
	private static JFileChooser getChooser(String extension, String folder) {
		new File(folder).mkdirs();
		JFileChooser chooser = new JFileChooser(new File(folder));
		chooser.setAcceptAllFileFilterUsed(true);
		chooser.setFileFilter(new FileNameExtensionFilter(extension.toUpperCase() + " (*." + extension + ")", extension));
		return chooser;
	}

	/**
	 * Message d'information, ou d'erreur avec l'exception.
	 */
	public static void Show_dialog(Exception e, String dialog, Component parent) {
		if (e == null)
			JOptionPane.showMessageDialog(parent, dialog, dialog, JOptionPane.INFORMATION_MESSAGE);
		else
			JOptionPane.showMessageDialog(parent, dialog + "\r\n\r\nException :" + e, dialog, JOptionPane.ERROR_MESSAGE);
	}
}
