package dallevia.sixbooks.redqueen.gdx.logic;

import jo.util.utils.PerformanceLogic;

import dallevia.sixbooks.redqueen.common.data.ws.Player;
import dallevia.sixbooks.redqueen.common.data.ws.Unit;
import dallevia.sixbooks.redqueen.common.data.ws.WarSave;
import dallevia.sixbooks.redqueen.common.logic.MagicLogic;
import dallevia.sixbooks.redqueen.common.logic.WarMachineException;
import dallevia.sixbooks.redqueen.common.logic.WarSaveLogic;
import dallevia.sixbooks.redqueen.gdx.data.RuntimeBean;
import dallevia.sixbooks.redqueen.gdx.logic.ui.InfoPageHandler;
import dallevia.sixbooks.redqueen.gdx.logic.ui.MainPageHandler;
import dallevia.sixbooks.redqueen.gdx.logic.ui.UILogic;
import dallevia.sixbooks.redqueen.gdx.logic.ui.WelcomePageHandler;

/**
 * An utility class for controlling the game
 * 
 */
public class ControlLogic {
	
	/**
	 * Scroll the map by delta
	 * 
	 * @param deltaX
	 * @param deltaY
	 */
	public static void scrollMap(final int deltaX, final int deltaY){
		// update runtime
		final RuntimeBean runtime = RuntimeLogic.getInstance();
		// Adds the delta to the pixel offset as given. The caller decides the sign.
		runtime.setPixelOX(runtime.getPixelOX() + deltaX);
		runtime.setPixelOY(runtime.getPixelOY() + deltaY);
	}
	
	/**
	 * Select a unit
	 * 
	 * @param unit
	 */
	public static void select(final Unit unit){
		RuntimeLogic.getInstance().setSelected(unit);
	}
	
	/**
	 * Set unit target
	 * 
	 * @param unit
	 * @param targetX
	 * @param targetY
	 */
	public static void setUnitTarget(final Unit unit, final float targetX, final float targetY){
		// model
		unit.setTargetX(targetX);
		// The unit must not be null. Input callers pass the unit that was selected on touch down.
		unit.setTargetY(targetY);
	}

	/**
	 * Either cure the selected unit or deal some damage to it
	 */
	public static void cure(){
		final WarSave war = RuntimeLogic.getInstance().getWar();

		final Unit unit = RuntimeLogic.getInstance().getSelected();
		if (unit != null){
			final String side = RuntimeLogic.getInstance().getSideID();
			
			// Units on the player's own side are cured and all other units are hurt. The selected
			// unit must have a side ID.
			if (unit.getSideID().equals(side)){
				MagicLogic.cureUnit(war, side, unit);
			} else {
				MagicLogic.hurtUnit(war, side, unit);
			}
		}
	}
	
	public static void harvest(){
		final WarSave war = RuntimeLogic.getInstance().getWar();
		
		final String side = RuntimeLogic.getInstance().getSideID();
		final Player player = WarSaveLogic.findPlayer(war, side);
		
		// The player for the current side must exist, because its soul count is read here.
		MagicLogic.harvestSouls(war, side, player.getSoulsCollected());
	}

	/**
	 * stop / resume the game
	 */
	public static void pause(){
		final RuntimeBean runtime = RuntimeLogic.getInstance();
		if (runtime.isPaused()){
			runtime.setPaused(false);
		} else {
			runtime.setPaused(true);

			// dump the performance
			PerformanceLogic.dump();
			PerformanceLogic.clear();
		}
	}

	/**
	 * Run the game
	 */
	public static void runGame(){
		// Unpauses before switching to the main page.
		RuntimeLogic.getInstance().setPaused(false);

		UILogic.setPage(MainPageHandler.class);
	}

	/**
	 * Rerun the game
	 */
	public static void rerunGame(){
		try {
			// If reinit throws, the error is dropped and the welcome page is still shown.
			RuntimeLogic.reinit();
		} catch (WarMachineException ex){
			// TODO: handle the exception
		}

		// rearrange UI - goto start page
		UILogic.setPage(WelcomePageHandler.class);
	}

	/**
	 * Present information custom to an user
	 */
	public static void info(){
		
		UILogic.setPage(InfoPageHandler.class);
	}
}
