// Stand-in for the casting library's device registry: ControlManager under another of its names.
package vfx.app.core.base.player.ui.cast.control;

public class CastManager extends app.video.control.ControlManager {
}
