/*
 * Contract for a progress indicator: StatusViewer creates one by class name, builds its component
 * from the config, and feeds it the percent, result count and label for one directory.
 */
package pelralor;

import java.util.Properties;

import javax.swing.JComponent;

//
// PercentComponent
//
// Description: Implementa indicatori di percentuale
//
public interface PercentComponent {

	public void setPercent(double percent);
	public void setCount(int count);
	public void setLabel(String label);
	public JComponent getComponent(Properties config);
	public JComponent getConfigComponent(Properties config);
	public void confirmConfig();
	public void cancelConfig();

}
