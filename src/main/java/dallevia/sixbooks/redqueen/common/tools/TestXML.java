/*
 * Loads the war machine definitions from one XML file and prints how many scenarios, terrain types
 * and unit types it holds. It then builds a new war for each scenario, saves it to a temporary
 * file and loads that file back. Any exception ends the run and is printed.
 */
package dallevia.sixbooks.redqueen.common.tools;

import java.io.File;

import dallevia.sixbooks.redqueen.common.data.wm.Scenario;
import dallevia.sixbooks.redqueen.common.data.ws.WarSave;
import dallevia.sixbooks.redqueen.common.logic.WarMachineLogic;
import dallevia.sixbooks.redqueen.common.logic.WarSaveLogic;

public class TestXML {
	
	public static final void main(String[] argv) {
		try {
			WarMachineLogic.load(new File("Z:\\src\\tsatsatzu.sixbooks.redqueen.common\\data\\warMachine.xml"));
			System.out.println(WarMachineLogic.getScenarios().size() + " scenarios");
			System.out.println(WarMachineLogic.getTerrainTypes().size() + " terrain types");
			System.out.println(WarMachineLogic.getUnitTypes().size() + " unit types");
			
			for(Scenario scenario : WarMachineLogic.getScenarios()) {
				System.out.println("Creating " +scenario.getId());
				WarSave war = WarSaveLogic.newInstance(scenario);
				
				// The scenario id goes into the temp file suffix, so each scenario's save lands in
				// a file of its own.
				File saveFile = File.createTempFile("war", scenario.getId() + ".xml");
				System.out.println("  saving...");
				
				WarSaveLogic.save(war, saveFile);

				System.out.println("  loading...");
				WarSaveLogic.load(saveFile);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
