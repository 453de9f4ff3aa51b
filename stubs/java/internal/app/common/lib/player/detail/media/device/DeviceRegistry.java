// Stand-in for the casting library's device registry: ControlManager under another of its names.
package internal.app.common.lib.player.detail.media.device;

public class DeviceRegistry extends app.video.control.ControlManager {
}
