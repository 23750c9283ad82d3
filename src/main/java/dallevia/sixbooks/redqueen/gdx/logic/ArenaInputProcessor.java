/*
 * Turns touch input on the arena into game commands. touchDown scales the screen point to design
 * coordinates, flips Y so it grows upward and converts it to game coordinates. It then selects the
 * unit near that point, if any, and that choice fixes the mode for the drag and the release that
 * follow. In terrain mode, drags and the release scroll the map; in our-unit mode they move the
 * selected unit's target. The last touched position is state shared between the three handlers.
 */
package dallevia.sixbooks.redqueen.gdx.logic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;

import dallevia.sixbooks.redqueen.common.data.ws.Unit;
import dallevia.sixbooks.redqueen.common.logic.WarSaveLogic;
import dallevia.sixbooks.redqueen.gdx.RedQueenGame;

/**
 * A class for processing touch events on the arena (drag, drop, tap, ...)
 * 
 * 如果點了是地圖，就移動地圖
 * 如果點了是我方單位，就移動單位
 * 如果點了是敵方單位，就選中，但不能移動
 * 
 */
public class ArenaInputProcessor extends InputAdapter {

	/**
	 * Only touchDown sets a mode other than MODE_NONE, and touchDragged and touchUp read it; in
	 * MODE_NONE both ignore the event.
	 */
	private static final int MODE_NONE = 0;
	private static final int MODE_TERRAIN = 1;
	private static final int MODE_OUR_UNIT = 2;
	private static final int MODE_THEIR_UNIT = 3;

	private int mMode;
	/**
	 * Last touch in design coordinates, reset to -1 when a terrain drag ends; drag deltas are
	 * measured from here.
	 */
	private int mLastDownX = -1, mLastDownY = -1;

	private float mScaleX, mScaleY;

	public ArenaInputProcessor(){
		resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
	}

	
	/**
	 * Factors from screen pixels to design units; e.g. a screen half the design width gives
	 * mScaleX 2, so touch x 100 becomes 200.
	 */
	public void resize(int width, int height){
		mScaleX = RedQueenGame.DESIGN_WIDTH / (float) width;
		mScaleY = RedQueenGame.DESIGN_HEIGHT / (float) height;
	}
	
	/** {@inheritDoc} */
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		screenX = (int) (screenX * mScaleX);
		// Y is flipped because screen touches count down from the top while design coordinates
		// count up.
		screenY = RedQueenGame.DESIGN_HEIGHT - (int) (screenY * mScaleY);
		mLastDownX = screenX;
		mLastDownY = screenY;
		
		final float gameX = RuntimeLogic.untranslateX(screenX);
		final float gameY = RuntimeLogic.untranslateY(screenY);
		
		// determine what was touched
		final Unit unit = WarSaveLogic.getUnitNear(RuntimeLogic.getInstance().getWar(), gameX, gameY);
		if (unit != null){
			ControlLogic.select(unit);
			
			if (RuntimeLogic.isOurSide(unit)){
				mMode = MODE_OUR_UNIT;
			} else {
				mMode = MODE_THEIR_UNIT;
			}
		} else {
			ControlLogic.select(null);
			
			mMode = MODE_TERRAIN;
		}
		
		// Returning false leaves the event unconsumed for any other input processor.
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		if (mMode == MODE_NONE){
			
		} else {
			screenX = (int) (screenX * mScaleX);
			screenY = RedQueenGame.DESIGN_HEIGHT - (int) (screenY * mScaleY);
			
			if (mMode == MODE_TERRAIN){
				// Scrolls by the step left since the last drag, e.g. last x 100 and release x 90
				// give deltaX 10.
				ControlLogic.scrollMap(mLastDownX - screenX, mLastDownY - screenY);
				
				mLastDownX = -1; mLastDownY = -1;
				mMode = MODE_NONE;
			} else if (mMode == MODE_OUR_UNIT){
				final float gameX = RuntimeLogic.untranslateX(screenX);
				final float gameY = RuntimeLogic.untranslateY(screenY);
				
				ControlLogic.setUnitTarget(RuntimeLogic.getInstance().getSelected(), gameX, gameY);
				mMode = MODE_NONE;
			}
		}
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		if (mMode == MODE_NONE){
			
		} else {

			screenX = (int) (screenX * mScaleX);
			screenY = RedQueenGame.DESIGN_HEIGHT - (int) (screenY * mScaleY);
			
			if (mMode == MODE_TERRAIN){
				// Scrolls only by the step since the previous event, because the position is
				// stored again below after each drag.
				ControlLogic.scrollMap(mLastDownX - screenX, mLastDownY - screenY);
				
			} else if (mMode == MODE_OUR_UNIT){
				final float gameX = RuntimeLogic.untranslateX(screenX);
				final float gameY = RuntimeLogic.untranslateY(screenY);
				
				// The target follows the finger on every drag event, not only on release.
				ControlLogic.setUnitTarget(RuntimeLogic.getInstance().getSelected(), gameX, gameY);
				
			}
			
			// remember the last touched position
			mLastDownX = screenX;
			mLastDownY = screenY;
		}
		return false;
	}
}
