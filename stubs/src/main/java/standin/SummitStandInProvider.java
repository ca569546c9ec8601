// STAND-IN for the Novation Summit synthesizer (a device, not rebuilt): a javax.sound.midi device
// provider offering the stand-in's MIDI in and MIDI out ports, both named "Summit Stand-in".
package standin;

import javax.sound.midi.MidiDevice;
import javax.sound.midi.spi.MidiDeviceProvider;

public class SummitStandInProvider extends MidiDeviceProvider
{
	@Override
	public MidiDevice.Info[] getDeviceInfo()
	{
		return new MidiDevice.Info[] {StandInPort.FROM_SYNTH.getDeviceInfo(), StandInPort.TO_SYNTH.getDeviceInfo()};
	}

	@Override
	public MidiDevice getDevice(MidiDevice.Info info)
	{
		if (info == StandInPort.FROM_SYNTH.getDeviceInfo())
			return StandInPort.FROM_SYNTH;
		if (info == StandInPort.TO_SYNTH.getDeviceInfo())
			return StandInPort.TO_SYNTH;
		throw new IllegalArgumentException("Not a stand-in port: " + info);
	}
}
