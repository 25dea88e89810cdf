package com.st.microxplorer.mcu;

import com.st.microxplorer.codegenerator.CodeGenerator;
import com.st.microxplorer.util.LogicalParser;
import com.st.microxplorer.util.MXPropertyChangeSupport;
import com.st.microxplorer.util.MXSemaphore;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.JOptionPane;

/**
 * Service for the NVIC. It builds the vector table from the IRQn parameter and keeps each vector's
 * enabled and forced state in line with IPs, DMA flows, EXTI pins, USB remapping, timebase and
 * FreeRTOS. It saves the result as NVIC.* properties.
 */
public class NVICService extends Service {

	private Map<String, NvicVector> Table;
	private Properties confProperties = null;
	private boolean updateDone = false;
	private boolean fire = true;
	private String priorityGroup = "";
	private boolean usbInterruptsRemapped = false;
	private boolean usbInterruptsRemappable = false;
	private boolean CAN_Enabled = false;

	public int preemptionPriorityMin = 0; // 0 value means FREERTOS not used, default is 0
	public int lastPreemptionPriorityMin = 0;
	public boolean preemptionPriorityModified = false;
	
	public boolean debug = false;
	private boolean showMessageDialogEnabled = true;

	private Map<String, List<NvicVector>> flowVectorsMap = new LinkedHashMap<String, List<NvicVector>>();
	private Map<String, List<String>> vectorFlowsMap = new LinkedHashMap<String, List<String>>();
	private String warning="";

	protected NvicVector timebase = null;
	protected String timebaseIp="";

	private int rankMax = 0;

	protected List<String> m0Families = new ArrayList<String>();

	public Map<String, Integer> interruptPriorityMap = null;

	public NVICService(String serviceName, String instance, String version) {
		super(serviceName, instance, version);
		m0Families.add("STM32F0");
		m0Families.add("STM32L0");
	}

	
	/**
	 * @return whether the NVIC is the one used in a Cortex-M0 device
	 */
	public boolean isCortexM0Nvic() {
		return getMcu().getCore().contains("M0");
	}

	public boolean checkCondition(String condition) {
		if (condition == null)
			return true;
		return parser.checkCondition(condition, this, null);
	}

	private static boolean isForceCondition(String condition) {
		if (condition == null)
			return false;
		return condition.startsWith("force:");
	}

	private static String getForceCondition(String condition) {
		// replace removes every occurrence of the tag, not only the leading one, e.g. "set:a"
		// gives "a". The other getters work the same way.
		return condition.replace("force:", "");
	}

	private static boolean isSetCondition(String condition) {
		if (condition == null)
			return false;
		return condition.startsWith("set:");
	}

	private static String getSetCondition(String condition) {
		return condition.replace("set:", "");
	}

	private static boolean isResetCondition(String condition) {
		if (condition == null)
			return false;
		return condition.startsWith("reset:");
	}

	private static String getResetCondition(String condition) {
		return condition.replace("reset:", "");
	}

	private static boolean isWarningCondition(String condition) {
		if (condition == null)
			return false;
		return condition.startsWith("warning:");
	}

	private static String getWarningCondition(String condition) {
		return condition.replace("warning:", "");
	}

	private static boolean isStaticCondition(String condition) {
		if (condition == null)
			return false;
		return condition.startsWith("static:");
	}

	private static String getStaticCondition(String condition) {
		return condition.replace("static:", "");
	}

	// drops the leading character of the diagnostic
	private static String getDiagnostic(String diagnostic) {
		if (diagnostic == null)
			return null;		
		// A non-null diagnostic must have at least one character. Its first character is dropped
		// before the tags are checked.
		return diagnostic.substring(1);
	}
	
	private static boolean isDeprecatedStaticCondition(String diagnostic) {
		if (diagnostic == null)
			return false;
		return diagnostic.equals("static");
	}

	private static boolean isSetDiagnostic(String diagnostic) {
		if (diagnostic == null)
			return false;
		return diagnostic.startsWith("set:");
	}

	private static String getSetDiagnostic(String diagnostic) {
		return diagnostic.replace("set:", "");
	}

	private static boolean isResetDiagnostic(String diagnostic) {
		if (diagnostic == null)
			return false;
		return diagnostic.startsWith("reset:");
	}

	private static String getResetDiagnostic(String diagnostic) {
		return diagnostic.replace("reset:", "");
	}

	private static boolean isWarningDiagnostic(String diagnostic) {
		if (diagnostic == null)
			return false;
		return diagnostic.startsWith("warning:");
	}

	private static String getWarningDiagnostic(String diagnostic) {
		return diagnostic.replace("warning:", "");
	}

	private static boolean isGreyDiagnostic(String diagnostic) {
		if (diagnostic == null)
			return false;
		return diagnostic.startsWith("grey:");
	}

	private static String getGreyDiagnostic(String diagnostic) {
		return diagnostic.replace("grey:", "");
	}

	/**
	 * Build the service as it appears on the initial panel
	 * 
	 * @return false when the "IRQn" reference parameter is missing, true otherwise
	 */
	public boolean build() {
		Table = new LinkedHashMap<String, NvicVector>();
		// setModified fires no property change while fire is false. This keeps building the table
		// from sending per-vector change events.
		fire = false; // No ref param update during creation
		int VectorHardwarePrio = 0;

		// Create the list of possible interrupt vector from the
		// MCU pack file
		RefParameter param = getParameter("IRQn");

		if (param == null)
			return false;
		boolean result = true;
		setPreeemptionPriorityMin(getMcu().getIP("FREERTOS"));


		if (confProperties != null) {
			loadPriorityGroupConfig(confProperties);
		}

		for (RefParameter.ParamValue val : param.getPossibleValues()) {
			String n = val.getValue();
			
			String vectorName = getInterruptName(n);
				
			String vectorIpName = getIpName(n);

			boolean ipPresent = isIpPresent(vectorIpName);

			if (!ipPresent) {
				continue;
			} else if (vectorName.startsWith("PVD") && getMcu().isRegOFF())
			continue;

			// default case
			String condition = val.getErrorCondition();			
			String diagnostic = getDiagnostic(val.getErrorDiagnostic());
			
			if (isDeprecatedStaticCondition(diagnostic)) {
				if (!checkCondition(condition))
					continue;
			}
			
			if (condition != null) {
				// Only the first ';'-separated condition can filter the vector out. A "static:"
				// entry in a later position is skipped by the loop below and has no effect.
				String firstCondition = condition.split(";")[0];
				if (isStaticCondition(firstCondition)) {
					if (!checkCondition(getStaticCondition(firstCondition)))
						continue;
				}
			}
 
			String Comment = val.getComment();

			// The descriptor is ':'-separated: name, flags, IP names, HAL handler, extra
			// parameter. With only three fields, e.g. "A:Y:B", the handler is empty.
			String[] HalHandlers = n.split(":");
			String HalHandler;
			if (HalHandlers.length <= 3)
				HalHandler = "";
			else
				HalHandler = HalHandlers[3];

			boolean hidden = isHidden(n);
			
						
			if (!hidden) {
				NvicVector v = new NvicVector(this, getInterruptName(n), VectorHardwarePrio, isPriorityConfigurable(n),
						 Comment, getIpName(n), HalHandler, getOperation(n), getExtraParameter(n));
				
				v.setSemaphore();
						
				if (condition != null) {
					for (String currentCondition: condition.split(";")) {
						if (!isStaticCondition(currentCondition)) {
							// "force:" writes both set and reset conditions, the reset being the
							// negation of the set. For any state of the project exactly one of
							// them holds.
							if (isForceCondition(currentCondition)) {
								// set and reset values must be complementary.
								// do not interpret used reset condition.
								String setCondition=getForceCondition(currentCondition);
								v.setForceSetCondition(setCondition);
								String resetCondition = "!("+setCondition+")";
								v.setForceResetCondition(resetCondition);
							}
							else if (isSetCondition(currentCondition)) {
								v.setForceSetCondition(getSetCondition(currentCondition));						
							}
							else if (isResetCondition(currentCondition))
								v.setForceResetCondition(getResetCondition(currentCondition));
							else if (isWarningCondition(currentCondition)) {
								v.setWarningCondition(getWarningCondition(currentCondition));
							}
							else
								v.setCondition(currentCondition);
						}
					}
									
					if(diagnostic != null && !diagnostic.isEmpty()) {
						for (String currentDiagnostic: diagnostic.split(";")) {
							if (isResetDiagnostic(currentDiagnostic)) {
								v.setForcedResetDiagnostic(getResetDiagnostic(currentDiagnostic));
							}
							else if (isSetDiagnostic(currentDiagnostic)) {
								v.setForcedSetDiagnostic(getSetDiagnostic(currentDiagnostic));
							}
							else if (isWarningDiagnostic(currentDiagnostic)) {
								v.setWarningDiagnostic(getWarningDiagnostic(currentDiagnostic));
							}
							else if (isGreyDiagnostic(currentDiagnostic))
								v.setDiagnostic(getGreyDiagnostic(currentDiagnostic));
						}
					}
				}
				
				v.updatePreemptionPriority();
				result &= v.loadConfig(confProperties);
				// Table is keyed by vector name and keeps insertion order, which is the order of
				// the IRQn possible values. A repeated name replaces the earlier vector but keeps
				// its position.
				Table.put(v.getName(), v);
				// The hardware priority counts only vectors that were kept and not hidden. Skipped
				// or hidden vectors do not use up a number, so the values stay contiguous from 0.
				VectorHardwarePrio++;
			}
		}
		// The saved timebase is looked up by name, so it can only be restored after every vector
		// is in Table.
		loadTimebaseConfig(confProperties);
		if (!result)
			displayLoadingWarning();

		// USB is remappable only if this device has USBWakeUp_RMP_IRQn.
		if (getInterruptExist("USBWakeUp_RMP_IRQn"))
			usbInterruptsRemappable=true;

		if (usbInterruptsRemappable) {
			// Set the USB Interrupts remapping
			if (remappedUsbInterruptEnabled())
				usbInterruptsRemapped = true;

			// If Can interrupt is enabled, then the USB Interrupts are
			// remapped
			List<Mode> canModes = getModesSet("CAN");
			// Any CAN mode set at load time means the USB vectors are remapped.
			if (!canModes.isEmpty()) {
				CAN_Enabled = true;
				usbInterruptsRemapped = true;
			}
		}

		fire = true;
		return true;
	}

    public void loadPriorityGroupConfig(Properties confProperties) {
		// Configure the priority group
		if (confProperties != null) {
			String groupPriority = confProperties.getProperty("NVIC.PriorityGroup");
			if (groupPriority != null) {
				RefParameter prioritygroupRefparam = getRefParameter("PriorityGroup");
				if (prioritygroupRefparam != null)
					setParameterValue(prioritygroupRefparam, groupPriority, null);
			}
		}
    }

	private void loadTimebaseConfig(Properties confProperties) {
		// Restore timebase interrupt if defined
		if (confProperties != null) {
			String timebaseIrqn = confProperties.getProperty("NVIC.TimeBase");
			if (timebaseIrqn!=null) { 
				timebase = getNvicVector(timebaseIrqn);
				// The timebase stays null when the saved name is not in Table.
				if (timebase!=null)
					timebase.setTimebase(true);
			}
			else 
				timebase = null;

			String timebaseIpName = confProperties.getProperty("NVIC.TimeBaseIP");
			if (timebaseIpName!=null) { 
				timebaseIp = timebaseIpName;
			}
			else 
				timebaseIp = "";
		}
	}
	
	public static String getComment(RefParameter parameter, String value) {
		String comment = "";
		if (parameter != null)
			for (RefParameter.ParamValue paramValue : parameter.getPossibleValues()) {
				// The first matching value's comment is used; "" when the parameter is null or
				// nothing matches.
				if (paramValue.getValue().equals(value)) {
					comment = paramValue.getComment();
					break;
				}
			}
		return comment;
	}

	public String getLoadingWarning() {
		String pinModeSetWarning = "";
		RefParameter param = getMcu().getGpioService().getRefParameter("GPIO_ModeDefaultEXTI");
		String comment = getComment(param, "GPIO_MODE_IT_RISING");
		if (!comment.isEmpty()) {
			pinModeSetWarning = "To enable some EXTI interrupts, GPIO mode has been set to '"
					+ comment.toLowerCase() + "' for some pins.\nSee output window for more details."; 
		}
		return pinModeSetWarning;
	}
	
	private void displayLoadingWarning() {
		String pinModeSetWarning = getLoadingWarning();
		if (!pinModeSetWarning.isEmpty()) {
			Mcu.output().showDialog(pinModeSetWarning,"Loading project warning", JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
		}
	}

	public boolean loadConfig(Properties confProperties) {
		boolean result = true;
		if (confProperties != null) {
			// first load priority group config
			loadPriorityGroupConfig(confProperties);

			for (String key : Table.keySet()) {
				NvicVector vector = Table.get(key);
				result &= vector.loadConfig(confProperties);
			}

			// Restore timebase interrupt if defined
			loadTimebaseConfig(confProperties);
		}
		if (!result) {
			displayLoadingWarning();
		}
		return result;
	}

	public String getPriorityGroup() {
		priorityGroup = getParameterValue("PriorityGroup", null);
		return priorityGroup;

	}

	/*********************************************
	 * 
	 * Functions handling vector interrupt activated
	 * 
	 */

	private boolean isIpPresent(String ipName) {
		// An empty IP name or one containing EXTI counts as present. Otherwise any of the
		// ','-separated names must be an IP instance.
		if (ipName.isEmpty())
			return true;
		if (ipName.contains("EXTI"))
			return true;
		String[] names = ipName.split(",");
		for (IP ip : getMcu().getListOfIP()) {
			for (String name : names)
				if (ip.getInstanceName().equals(name))
					return true;
		}
		return false;
	}

	/**
	 * Compute EXTI interrupts from pins configured
	 * set the interrupt enable based on used interrupt
	 * @param extiUsed boolean table giving for each GPIO_PIN_x if x pin is used
	 * @return the given table
	 */
	private boolean[] resetUnusedExti(boolean extiUsed[]) {
		// The presence of EXTI0_IRQn selects the layout: single vectors for lines 0-4 with groups
		// 9_5 and 15_10, otherwise groups 0_1, 2_3 and 4_15. The array must cover 16 lines.
		if (getInterruptExist("EXTI0_IRQn")) {
			// EXTIx
			if (!extiUsed[0])
				setInterruptEnabled("EXTI0_IRQn", false);
			if (!extiUsed[1])
				setInterruptEnabled("EXTI1_IRQn", false);
			if (!extiUsed[2])
				setInterruptEnabled("EXTI2_IRQn", false);
			// EXTI2_TSC_IRQn is also raised by TSC, so it stays enabled while TSC is used even if
			// line 2 is free.
			if (!extiUsed[2] && !ipIsUsed("TSC")) // because interrupt can be generated by this IP
				setInterruptEnabled("EXTI2_TSC_IRQn", false);
			if (!extiUsed[3])
				setInterruptEnabled("EXTI3_IRQn", false);
			if (!extiUsed[4])
				setInterruptEnabled("EXTI4_IRQn", false);
			// EXTIx_y.
			if (!extiUsed[5] && !extiUsed[6] && !extiUsed[7] && !extiUsed[8] && !extiUsed[9])
				setInterruptEnabled("EXTI9_5_IRQn", false);
			if (!extiUsed[10] && !extiUsed[11] && !extiUsed[12] && !extiUsed[13] && !extiUsed[14] && !extiUsed[15])
				setInterruptEnabled("EXTI15_10_IRQn", false);
		} else {
			// EXTIx_y
			if (!extiUsed[0] && !extiUsed[1])
				setInterruptEnabled("EXTI0_1_IRQn", false);
			if (!extiUsed[2] && !extiUsed[3])
				setInterruptEnabled("EXTI2_3_IRQn", false);
			if (!extiUsed[4] && !extiUsed[5] && !extiUsed[6] && !extiUsed[7]
					&& !extiUsed[8] && !extiUsed[7] && !extiUsed[8] && !extiUsed[9]
					&& !extiUsed[10] && !extiUsed[11] && !extiUsed[12] && !extiUsed[13] && !extiUsed[14]
					&& !extiUsed[15])
				setInterruptEnabled("EXTI4_15_IRQn", false);
		}
		return extiUsed;
	}
	
	public static boolean isEmpty(String str) {
	    return str == null || str.length() == 0;
	}

	private boolean nmiCSS=false;
	/**
	 * nmiCSS records that this method turned on NMI handler generation. It switches the handler
	 * off only if it turned it on itself.
	 */
	private void setNMIForCSS() {
		NvicVector nmi = getInterrupt("NonMaskableInt_IRQn");
		if (semaphoreSet("CSSEnabled")) {
			if (!nmi.isIrqHandlerGenerated()) {
				nmi.setIrqHandlerGenerated(true);
				nmiCSS= true;
			}
		} else {
			if (nmiCSS) {
				nmiCSS=false;
				nmi.setIrqHandlerGenerated(false);
			}
		}
	}
	
	private void setSysTickIRQ() {
		// SysTick is always used
		setInterruptEnabled("SysTick_IRQn", true);
	}

	private void setSystemInterrupts() {
		// The NMI handling for CSS applies only to data older than version 150. SysTick is enabled
		// in every case.
		if (CodeGenerator.isDBversionOlderThan(150))
			setNMIForCSS();
		setSysTickIRQ();
	}

	private void resetInterruptsIfNoHalSupport(String ipName) {
		// reset used interrupt which do not have HAL driver support
		for (String key : Table.keySet()) {
			NvicVector val = Table.get(key);
			if ((ipName == null) || val.getIpName().contains(ipName))
				val.checkIfStillEnabled();
		}
	}

	private void resetNonSelectableInterrupts() {
		// reset interrupt that are not displayed at all
		for (String key : Table.keySet()) {
			NvicVector val = Table.get(key);
			if (!val.isSelectable()) {
				val.setInterruptParameters(false, 0, 0, false, false);
			}
		}
	}

	/*
	 * Enable/disable interrupts based on used IP peripherals
	 * and middlewares configuration
	 * and forced interrupt options
	 */
	private void setInterruptStates(String ipName, boolean extiUsed[]) {
		fire = false; // internal update

		// A null ipName means a pass over the whole NVIC. Only then are system interrupts set and
		// unused EXTI lines disabled.
		if (ipName == null) {
			// Set system interrupt which is not mapped to an IP
			// NMI_IRQn
			// SysTick_IRQn
			setSystemInterrupts();
			resetUnusedExti(extiUsed);
		}

		resetInterruptsIfNoHalSupport(ipName);
		enableIpDmaVectors(ipName);
		handleUsbLowPowerModes(ipName);
		handleUsbMiddlewares(ipName);
		handleEthernet(ipName);
		// Forced interrupts are handled last, so force conditions override what the DMA, USB and
		// Ethernet steps set above.
		handleForcedInterrupts(ipName);

		fire = true;
	}

	void handleForcedInterrupts(String ipName) {
		// forced interrupts based on other peripherals
		for (String key : Table.keySet()) {
			NvicVector val = Table.get(key);
			boolean forced = false;

			// If a set condition is already defined, force it
			if (val.hasForceSetCondition()) {
				if (val.isForceSetConditionTrue()) {
					val.setEnable(true);
					val.setForced(true);
					forced = true;
				}
			}

			// If a reset condition is already defined, force it
			if (val.hasForceResetCondition()) {
				// Reset is checked after set, so when both conditions are true the vector ends up
				// disabled and forced.
				if (val.isForceResetConditionTrue()) {
					val.setEnable(false);
					val.setForced(true);
					forced = true;
				}
			}

			// The forced mark is cleared only on vectors that have a force condition and where
			// none of those conditions currently holds.
			if ((val.hasForceSetCondition() || val.hasForceResetCondition()) && !forced) {
				// In case the forced condition is false and nothing has been done
				// remove the forced texture
				val.setForced(false);
			}
		}

	}

	private void handleEthernet(String ipName) {
		// case ETH
		if ((ipName!=null) && ipName.contains("ETH")) {
			NvicVector eth_irq = getInterrupt("ETH_IRQn");
			if (eth_irq != null) {
				// set rule are on higher priority over reset rule
				if (semaphoreSet("ETH_RX_INTERRUPT_ON")) {
					eth_irq.setInterruptEnabled(true);
					eth_irq.setForced(true);
				} else {
					// do not force the interrupt
					eth_irq.setForced(false);
				}
			}
			return;
		}
	}

	private void handleUsbMiddlewares(String ipName) {
		handleUsbMiddlewaresOnUsbOtg(ipName);
		handleUsbMiddlewareOnUsb(ipName);
	}

	private void handleUsbMiddlewaresOnUsbOtg(String ipName) {
		// case USB_OTG
		if ((ipName!=null) && ipName.contains("OTG")) {
			if (ipIsUsed("USB_OTG_FS")) {
				if (usbMiddlewareModeMatches("_FS")) {
					setInterruptEnabled("OTG_FS_IRQn", true);
					setForced("OTG_FS_IRQn", true);
				} else // case DIE415: keep forced while the wakeup semaphore is set
				if (getMcu().getDie().equals("DIE415")) {
					if (!semaphoreSet("USB_OTG_FS_INTERRUPT_WAKEUP_ON")) {
						setForced("OTG_FS_IRQn", false); // do not force the interrupt
					}
				} else
					setForced("OTG_FS_IRQn", false); // do not force the interrupt
			}
			if (ipIsUsed("USB_OTG_HS")) {
				// set rule are on higher priority over reset rule
				if (usbMiddlewareModeMatches("_HS")) {
					setInterruptEnabled("OTG_HS_IRQn", true);
					setForced("OTG_HS_IRQn", true);
				} else
					setForced("OTG_HS_IRQn", false); // do not force the interrupt
			}
			return;
		}
	}

	private void handleUsbMiddlewareOnUsb(String ipName) {
		// case USB
		if ((ipName!=null) && ipName.contains("USB")) {
			if (ipIsUsed("USB")) {
				NvicVector vector;
				if ((vector = getInterrupt("USB_IRQn")) != null) {
					// set rule are on higher priority over reset rule
					if (ipIsUsed("USB_DEVICE")) {
						vector.setInterruptEnabled(true);
						vector.setForced(true);
					} else {
						if (!semaphoreSet("USB_INTERRUPT_WAKEUP_ON"))
							vector.setForced(false); // do not force the interrupt
					}
				} else if ((vector = getVectorMatches("USB_LP_CAN.*_RX0_IRQn")) != null) {
					// With USB remapped, the USB device uses USB_LP_IRQn rather than the vector
					// shared with CAN.
					if (isUsbInterruptsRemapped()) { // For CAN remap usb interrupt
						vector = getInterrupt("USB_LP_IRQn");
					}
					if (vector != null) {
						if (ipIsUsed("USB_DEVICE")) {
							vector.setInterruptEnabled(true);
							vector.setForced(true);
						} else
							vector.setForced(false); // do not force the interrupt
					}
				} else if ((vector = getInterrupt("USB_LP_IRQn")) != null) {
					if (ipIsUsed("USB_DEVICE")) {
						vector.setInterruptEnabled(true);
						vector.setForced(true);
					} else {
						vector.setForced(false); // do not force the interrupt
					}
				}
			}
			return;
		}
	}
	private void handleUsbLowPowerMode(String wakeup_irqn, String usbSemaphore) {
		if (getInterruptExist(wakeup_irqn)) {
			if (semaphoreSet(usbSemaphore)) {
				setVisible(wakeup_irqn, true);
				setInterruptEnabled(wakeup_irqn, true);
				setForced(wakeup_irqn, true);
			} else {
				setVisible(wakeup_irqn, false);
				setInterruptEnabled(wakeup_irqn, false);
				setForced(wakeup_irqn, false);
			}
		}
	}

	private void handleUsbLowPowerModeWithRemap(String wakeup_irqn, String wakeup_remap_irqn, String usbSemaphore) {
		// Both wake-up vectors must exist for the remap handling. Otherwise only the plain vector
		// is handled.
		if (getInterruptExist(wakeup_remap_irqn) && getInterruptExist(wakeup_irqn)) {
			if (semaphoreSet(usbSemaphore)) {
				// !! forced set and reset must be symmetric set-> !reset or reset-> !set
				if (isUsbInterruptsRemapped()) {
					setInterruptEnabled(wakeup_remap_irqn, true);
					setForced(wakeup_remap_irqn, true);
				} else {
					setInterruptEnabled(wakeup_irqn, true);
					setForced(wakeup_irqn, true);
				}
				setVisible(wakeup_irqn, true);
				setVisible(wakeup_remap_irqn, true);
			} else {
				// !! forced set and reset must be symmetric set-> !reset or reset-> !set
				if (isUsbInterruptsRemapped()) {
					setInterruptEnabled(wakeup_remap_irqn, false);
					setForced(wakeup_remap_irqn, false);
				} else {
					setInterruptEnabled(wakeup_irqn, false);
					setForced(wakeup_irqn, false);
				}
				setVisible(wakeup_irqn, false);
				setVisible(wakeup_remap_irqn, false);
			}
		} else {
			handleUsbLowPowerMode(wakeup_irqn, usbSemaphore);
		}
	}

	/**
	 * When the semaphore is clear only the forced mark is removed. The enabled state stays as the
	 * user left it.
	 */
	private void handleUsbLowPowerModeWithOneInterrupt(String usb_irqn, String usbSemaphore) {
		if (getInterruptExist(usb_irqn)) {
			if (semaphoreSet(usbSemaphore)) {
				// !!forced set and reset must be symmetric set-> !reset or reset-> !set
					setInterruptEnabled(usb_irqn, true);
					setForced(usb_irqn, true);
			} else {
				// !!forced set and reset must be symmetric set-> !reset or reset-> !set
					setForced(usb_irqn, false);
			}
		}
	}

	private void handleUsbLowPowerModes(String ipName) {
		if ((ipName != null) && (ipName.contains("USB") || ipName.contains("OTG"))) {
			handleUsbLowPowerMode("OTG_FS_WKUP_IRQn", "USB_OTG_FS_INTERRUPT_WAKEUP_ON");
			handleUsbLowPowerMode("OTG_HS_WKUP_IRQn", "USB_OTG_HS_INTERRUPT_WAKEUP_ON");
			handleUsbLowPowerMode("USB_FS_WKUP_IRQn", "USB_INTERRUPT_WAKEUP_ON");
			handleUsbLowPowerModeWithRemap("USBWakeUp_IRQn", "USBWakeUp_RMP_IRQn", "USB_INTERRUPT_WAKEUP_ON");
			handleUsbLowPowerModeWithOneInterrupt("USB_IRQn","USB_INTERRUPT_WAKEUP_ON");

			String familyName=getMcu().getFamily();
			// On STM32L4, OTG_FS_IRQn also serves as the low-power wake-up vector.
			if (familyName.equals("STM32L4")) {
				handleUsbLowPowerModeWithOneInterrupt("OTG_FS_IRQn", "USB_OTG_FS_INTERRUPT_WAKEUP_ON");
			}
		}
	}
	
	public boolean semaphoreSet(String semaphoreName) {
		MXSemaphore semaphore = parser.getSemaphore(semaphoreName);
		// A missing semaphore counts as not set. Only a value of exactly 1.0 counts as set.
		if (semaphore != null)
			if (semaphore.getValue() == 1.0) {
				return true;
			}
		return false;
	}
	
	public boolean usbLowPowerEnabled(String ipName) {
		String usbSemaphoreName = ipName + "_INTERRUPT_WAKEUP_ON";
		return semaphoreSet(usbSemaphoreName);
	}

	private void enableIpDmaVectors(String ipName) {
		DMAService dma = getDMAService();
		List<UserDMARequest> dmaRequests;
		if (ipName == null) {
			dmaRequests = dma.getUserRequests();
		} else {
			dmaRequests = dma.getUserPeripheralRequests(ipName);
		}

		// Force all dma request interrupt used
		// watch interrupts were not already used for other dma/ip pairs.
		ArrayList<NvicVector> vectors=new ArrayList<NvicVector>();
		for (UserDMARequest dmaRequest:dmaRequests) {
			// Requests whose emitter is DMA are skipped. Expects completeConfiguration to have
			// filled flowVectorsMap for every flow used.
			if (!dmaRequest.getEmitterName().equals("DMA")) {
				List<NvicVector> dmaVectors = flowVectorsMap.get(dmaRequest.getFlowName());
				for (NvicVector dmaVector:dmaVectors) {
					// A vector that serves several flows is enabled and forced only once.
					if (dmaVector.isSelectable() && !vectors.contains(dmaVector)) {
						vectors.add(dmaVector);
						dmaVector.setInterruptEnabled(true);
						dmaVector.setForced(true);
						dmaVector.setPeripheralsAssociatedToDmaVector(true);
					}
				}
			}
		}
	}

	private boolean isDmaVectorForIp(String vectorName, String ipName) {
		DMAService dma = getDMAService();

		List<UserDMARequest> dmaRequests = dma.getUserPeripheralRequests(ipName);

		for (UserDMARequest dmaRequest:dmaRequests) {
			// find flows associated with vector
			List<NvicVector> dmaVectors = flowVectorsMap.get(dmaRequest.getFlowName());
			// Expects flowVectorsMap to have an entry for each flow of the IP's requests.
			for (NvicVector dmaVector:dmaVectors) {
				if (dmaVector.getName().equals(vectorName)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Get a vector based on its name.
	 * 
	 * @param irqName the name of the searched vector
	 * @return a vector (Null if the vector is not found)
	 */
	public NvicVector getNvicVector(String irqName) {
		return Table.get(irqName);
	}

	/**
	 * Return a reduced vector list based on IP instance name
	 * 
	 * @param ip the name of IP
	 * @return a list of vectors (default priorities) associated with IP the list is sorted by
	 *         priorities (first vector has the higher priority)
	 */
	public ArrayList<NvicVector> getVector(String ip) {
		return getVector(ip, false, true);
	}
	
	private ArrayList<NvicVector> getVector(String ip, boolean allVectors, boolean onlyUsableSharedInterrupts) {
		ArrayList<NvicVector> vv = new ArrayList<NvicVector>();
		
		String[] ipsUsingExti = getIpsUsingExti();
		boolean extiUsed[]=getUsedExti(ipsUsingExti);
		setInterruptStates(ip, extiUsed);

		for (String key : Table.keySet()) {
			NvicVector val = Table.get(key);
			boolean toBeAdded = false;
			
			// Hidden vectors are never listed. Unavailable ones are listed only when allVectors is
			// true.
			if (val.isVisible() && (allVectors || val.isAvailable())) {
				// Case of display of Nvic without IP instance, or vectors related to the given IP instance
				if (((ip == null) && (val.isTimebase() || ipIsHalSupported(val.getIpName())))
						|| ((ip != null) && ipIsHalSupported(ip)
								&& (val.containsInstance(ip) || val.containsInstance("DMA") || val.getName().contains("EXTI")))) {
					// checking FMC/FSMC needed interrupt
					if (val.getIpName().equals("FMC") 
					 || val.getIpName().equals("FSMC")) {
						if (ipIsInterruptSupported(val.getIpName())) {
							toBeAdded = true;
						}
					}
					// checking the case of shared USB/CAN, if CAN is in silent or loop
					else if ((ip != null) && ip.equals("USB") && val.getName().contains("CAN") && val.getName().contains("USB")
							&& usbInterruptsRemappable) {
						// A USB vector shared with CAN is listed for USB only while CAN has no
						// mode set.
						if (getModesSet("CAN").isEmpty()) {
							toBeAdded = true;
						}
					}
					else if (!val.getName().contains("CAN") && val.getName().contains("USB")
							&& usbInterruptsRemappable) { // shows the remapped USB interrupt with shared CAN
						// With a CAN mode set, only USB vectors whose comment contains "remap" are
						// listed.
						if (getModesSet("CAN").isEmpty() || val.getComment().contains("remap")) {
							toBeAdded = true;
						}
					} else
					if (val.containsInstance("DMA")) {
						// check if the dma flow associated to vector is used 
						if (ip!=null && isDmaVectorForIp(val.getName(), ip)) {
							toBeAdded = true;
						}
						// Without an IP, a DMA vector is listed when any of its flows is in use.
						if (ip==null && isCorrespondingDmaFlowUsed(val.getName())) {
							toBeAdded = true;
						}
					} else if (val.getName().contains("EXTI")) {
						// Add interrupt for IPs
						// TSC case
						if (val.getName().contains("TSC") && (ip == null || ip.equals("TSC")) && ipIsHalSupported("TSC"))
							toBeAdded = true;
						if (ip == null) {
							if (extiVectorNeeded(val, extiUsed))
								toBeAdded = true;
						} else if (extiVectorNeeded(val, ipsUsingExti, ip))
							toBeAdded = true;

					} else if ((ip == null) && val.isServiceCall()) {
						if (NvicVector.isServiceCallSupported() ) {
							toBeAdded = true;
						}
					} else if ((ip != null) && onlyUsableSharedInterrupts && (val.getName().contains("COMP"))) {
						// COMP vectors are filtered by generateInterrupt only when
						// onlyUsableSharedInterrupts is true. getHwSortedVectors keeps them all.
						if (val.generateInterrupt(ip)) {
							toBeAdded = true;
						}
					} else {
						toBeAdded = true;
					}
				} 
				if (toBeAdded) {
					vv.add(val);
					// Listing a vector also refreshes its preemption priority.
					val.updatePreemptionPriority();						
				}
			}
		}
		return vv;
	}

	/**
	 * Obtain a regular expression from multiple dma flow name 
	 * that is expected to match several vectors. 
	 * Parsing is simple but it works for DMA (STM32Fx, STM32Lx) 
	 * and BDMA (STM32Lx) with regular sample name DMAx_yyyy_zz_IRQn 
	 * @param flowName full flow rule name (SOURCE_N_xxx where xxx = STREAM_M_NBSTREAM, or MEM2MEM)
	 * @return simple regexp that cover DMA IRQ1 or IRQ2 vector
	 */
	private static String genericSingleDmaVectorRegexp(String flowName) {
		// The controller is the first four characters and the flow number is the last character.
		// For example, "DMA2_STREAM_7" gives "DMA2.*7.*_IRQn".
		String controllerName = flowName.substring(0, 4);	// first 4 caracters: name of DMA controller (DMA1, DMA2...)
		String flowNumber = flowName.substring(flowName.length()-1, flowName.length());
		return controllerName + ".*" + flowNumber + ".*_IRQn";
	}
	
	// Not possible to generate it automatically from vector name
	// irqName =~ "DMA1_.*_DMA2_.*_IRQn"
	static String dualDmaMultipleChannelVectorRegexp ="DMA1_.*_DMA2_.*_IRQn";  
	
	private static boolean isMatchingVectorForDmaFlow(NvicVector vector, String flowName) {
		String vectorName = vector.getName();
		String controllerName = flowName.substring(0, 4);
		// The fourth character of the controller name is parsed as its number, e.g. "DMA2" gives
		// 2. A non-digit there throws NumberFormatException.
		int controllerNumber = Integer.parseInt(controllerName.substring(3, 4));
		int flowNumber = Integer.parseInt(flowName.substring(flowName.length()-1, flowName.length()));	// last char
		// A flow number parsed from one character is 0 to 9, so the -1..-1 default range never
		// matches when neither pattern applies.
		int min = -1, max = -1;
		if (vectorName.matches(dualDmaMultipleChannelVectorRegexp)) {
			int[] minMax = vector.getDmaChannelRange(controllerNumber);
			min = minMax[0];
			max = minMax[1];
		} else if (vectorName.matches(genericSingleDmaVectorRegexp(flowName))) {
			int[] minMax = vector.getFirstDmaChannelRange();
			min = minMax[0];
			max = minMax[1];
		}
		if ((min <= flowNumber) && (flowNumber <= max))
			return true;
		else
			return false;
	}	
	
	public NvicVector getVectorFromFlow(String flowName) {
		List<NvicVector> vectors = flowVectorsMap.get(flowName);
		if (vectors == null) {
			return null;
		}
		for (NvicVector vector:vectors) {
			if (vector.isSelectable()) {
				return vector;
			}
		}
		return null;
	}
	
	public NvicVector getVectorFromFlow(UserDMARequest r) {
		String flowName = r.getFlowName();
		List<NvicVector> vectors = flowVectorsMap.get(flowName);
		// Unlike the String overload, an unknown flow name is not checked for here.
		for (NvicVector vector:vectors) {
			if (vector.isSelectable()) {
				return vector;
			}
		}
		return null;
	}
	
	/**
	 * Tell if an interrupt is in use for the given IP
	 * 
	 * @param ip instance name (null for any)
	 * @return true if an enabled vector name contains the instance name
	 */
	public boolean interruptIsUsed(String ip) {
		for (String key : Table.keySet()) {
			NvicVector val = Table.get(key);
			// Matching is on the vector name, not on its IP field. A null ip matches every vector.
			if ((ip != null) && !val.getName().contains(ip))
				continue;
			if (val.isEnabled())
				return true;
		}
		return false;
	}

	private boolean ipIsInterruptSupported(String ipname) {
		if ((ipname == null) || ipname.isEmpty()) {
			return true;
		}
		String[] names = ipname.split(",");
		for (String name: names) {
			IP cur = getMcu().getIP(name);
			if (cur != null) {
				if (cur.isInterruptSupported()) {
					return true;
				}
			}
		}
		return false;
	}
	
	private boolean ipIsHalSupported(String ipname) {
		if (debug) {
			return true;
		}
		// EXTI is not in the IP list, so it and an empty name count as HAL supported.
		if ((ipname == null) || ipname.isEmpty() || ipname.startsWith("EXTI")) { // EXTI is not described in IP list
			return true;
		}
		String[] names = ipname.split(",");
		for (String name: names) {
			IP cur = getMcu().getIP(name);
			if (cur != null) {
				if (cur.isHalSupported()) {
					return true;
				}
			}
		}
		return false;
	}

	public boolean ipIsUsed(String ipname) {
		if (debug) {
			return true;
		}		
		// EXTI and RCC are not in the IP list, so they count as used.
		if((ipname == null) || ipname.isEmpty() || ipname.startsWith("EXTI") || ipname.startsWith("RCC")) { // EXTI are not described in IP list
			return true;
		}
		String[] names = ipname.split(",");
		for (String name: names) {
			IP cur = getMcu().getIP(name);
			if (cur != null) {
				if (cur.isUsed()) {
					return true;
				}
			}
		}
		return false;
	}

	private List<Mode> getModesSet(String ipname) {
		IP cur = getMcu().getIP(ipname);
		if (cur != null) 
			return cur.getModesSet();
		return new ArrayList<Mode>();
	}

	/**
	 * A USB middleware mode matches when its internal name contains the suffix, e.g. "_FS" or
	 * "_HS".
	 */
	private boolean usbMiddlewareModeMatches(String usbPeriphPattern) {
		for (Mode mode:getModesSet("USB_DEVICE")) {
			if (mode.getInternalName().contains(usbPeriphPattern)) {
				return true;
			}
		}
		for (Mode mode:getModesSet("USB_HOST")) {
			if (mode.getInternalName().contains(usbPeriphPattern)) {
				return true;
			}
		}

		return false;
	}
	
	public ArrayList<NvicVector> getEnabledVectors() {
		ArrayList<NvicVector> vectors = new ArrayList<NvicVector>();
		for (String key : Table.keySet()) {
			NvicVector vector = Table.get(key);
			if (vector.isVisible() && vector.isSelectable() && vector.isEnabled()) {
				vectors.add(vector);
			}
		}
		return vectors;
	}

	public ArrayList<NvicVector> getGeneratedVectors() {
		ArrayList<NvicVector> vectors = new ArrayList<NvicVector>();
		for (String key : Table.keySet()) {
			NvicVector vector = Table.get(key);
			if (vector.isVisible() && vector.isSelectable() && vector.isEnabled() && vector.isIrqHandlerGenerated()) {
				vectors.add(vector);
			}
		}
		return vectors;
	}
	
	public ArrayList<NvicVector> getEnabledVectors(String ipName) {
		ArrayList<NvicVector> vectors = new ArrayList<NvicVector>();
		for (String key : Table.keySet()) {
			NvicVector vector = Table.get(key);
			if (ipName != null && !vector.containsInstance(ipName)) {
				// check for dma
				if (vector.containsInstance("DMA") && isDmaVectorForIp(vector.getName(), ipName)) {
					if (vector.isEnabled())
						vectors.add(vector);
				}
				continue;
			}
			if (vector.isEnabled())
				vectors.add(vector);
		}
		return vectors;
	}

	public ArrayList<NvicVector> getEnabledSystemVectors() {
		ArrayList<NvicVector> vectors = new ArrayList<NvicVector>();
		ArrayList<NvicVector> enabledVectors = getEnabledVectors();
		for (NvicVector v:enabledVectors) {
			// System vectors are those with no IP and a configurable priority, plus RCC vectors.
			if ((v.getIpName().isEmpty() && v.isPriorityConfigurable()) || v.isRccVector()) {
				vectors.add(v);
			}
		}		
		return vectors;
	}
	
	/**
	 * Get all the vectors associated with an IP.
	 * This is useful to display the table that shows the interrupt.
	 * 
	 * @param ipName the name of the instance
	 * @return a list of vector.
	 */
	public List<NvicVector> getVectors(String ipName) {
		List<NvicVector> vectors = new ArrayList<NvicVector>();
		for (String key : Table.keySet()) {
			NvicVector vector = Table.get(key);
			if (ipName != null && !vector.containsInstance(ipName)) {
				continue;
			}
			vectors.add(vector);
		}
		return vectors;
	}

	public ArrayList<NvicVector> getExtiVectors() {
		ArrayList<NvicVector> vectors = new ArrayList<NvicVector>();
		String[] ipsUsingExti = getIpsUsingExti();
		boolean extiUsed[]=getUsedExti(ipsUsingExti);

		for (String key : Table.keySet()) {
			NvicVector vector = Table.get(key);
			if (vector.isVisible() && vector.isAvailable() && vector.getName().contains("EXTI") && vector
					.getIpName().contains("EXTI")) {
				if (extiVectorNeeded(vector, extiUsed)) {
					vectors.add(vector);
				}
			}
		}
		return vectors;
	}

	public List<NvicVector> getVectorsWithoutIp() {
		List<NvicVector> vectors = new ArrayList<NvicVector>();
		for (String key : Table.keySet()) {
			NvicVector vector = Table.get(key);
			if (vector.getIpName().isEmpty()) {
				vectors.add(vector);
			}
		}
		return vectors;
	}

	private List<NvicVector> getVectors(List<UserDMARequest> requests) {
		List<NvicVector> vectors = new ArrayList<NvicVector>();
		for (UserDMARequest r:requests) {
			NvicVector vector = getVectorFromFlow(r);
			if ((vector != null) && !vectors.contains(vector)) {
				vectors.add(vector);
			}
		}
		return vectors;
	}

	/**
	 * DMA vectors that serve no user request are disabled and reset. Vectors that still serve a
	 * request are left unchanged.
	 */
	public void updateDmaInterrupts() {
		List<NvicVector> allDmaVectors=getVectors("DMA");
		DMAService dma = getDMAService();
		List<NvicVector> usableVectors = getVectors(dma.getUserRequests());
		for (NvicVector vector:allDmaVectors) {
			if (!usableVectors.contains(vector)) {
				vector.setInterruptEnabled(false);
				vector.resetPriority();
				vector.setPreemptionPriorityModifiedByUser(false);
				vector.setUseOsFunctions(false);
			}
		}
		// All DMA vectors are unmarked first and then marked again from the current requests.
		// Reversing the order would clear the marks.
		resetIpsAssociatedToDmaVectors(allDmaVectors);
		setIpsAssociatedToDmaVectors();
	}
	
	private void resetIpsAssociatedToDmaVectors(List<NvicVector> dmaVectors) {
		for (NvicVector dmaVector:dmaVectors) {
			dmaVector.setPeripheralsAssociatedToDmaVector(false);
		}
	}

	private void setIpsAssociatedToDmaVectors() {
		List<UserDMARequest> dmaRequests = getDMAService().getUserRequests();
		for (UserDMARequest dmaRequest:dmaRequests) {
			if (!dmaRequest.getEmitterName().equals("DMA")) {
				List<NvicVector> dmaVectors = flowVectorsMap.get(dmaRequest.getFlowName());
				for (NvicVector dmaVector:dmaVectors) {
					if (dmaVector.isSelectable()) {
						dmaVector.setPeripheralsAssociatedToDmaVector(true);
					}
				}
			}
		}
	}

	protected void enableDmaInterrupt(UserDMARequest dmaRequest) {
		if (!dmaRequest.getEmitterName().equals("DMA")) {
			List<NvicVector> dmaVectors = flowVectorsMap.get(dmaRequest.getFlowName());
			// Falls back to computing the vectors when the flow has no map entry.
			if (dmaVectors == null) {
				dmaVectors = getVectorsForDmaFlow(dmaRequest.getFlowName());
			}
			for (NvicVector dmaVector:dmaVectors) {
				if (dmaVector.isSelectable()) {
					dmaVector.setPeripheralsAssociatedToDmaVector(true);
					// Only a vector that was disabled gets useOsFunctions set, so the choice on an
					// already enabled vector is kept.
					if (!dmaVector.isEnabled()) {
						dmaVector.setInterruptEnabled(true);
						dmaVector.setUseOsFunctions(true);
					}
				}
			}
		}
	}
	
	public List<String> getEnabledVectorStrings(String ipName) {
		// Remappable USB reports from the default or remapped group, depending on the current
		// remap state.
		if (ipName.equals("USB") && usbInterruptsRemappable) {
			return getEnabledUsbVectorStrings();
		} else {
			return getEnabledIpVectorStrings(ipName);
		}
	}
	

	private List<String> getEnabledIpVectorStrings(String ipName) {
		List<String> vectors = new ArrayList<String>();
		for (String key : Table.keySet()) {
			NvicVector vector = Table.get(key);
			if (vector.isVisible() && vector.isSelectable() 
					&& vector.containsInstance(ipName) 
					&& vector.isEnabled()
					&& vector.generateInterrupt(ipName)) { 
				vectors.add(vector.getName());
			}
		}
		return vectors;
	}

	public List<String> getEnabledIrqHandlerVectorStrings(String ipName) {
		List<String> vectors = new ArrayList<String>();
		for (String key : Table.keySet()) {
			NvicVector vector = Table.get(key);
			if (vector.isVisible() && vector.isSelectable() && vector.containsInstance(ipName) && vector.isEnabled()
					&& vector.generateInterrupt(ipName) && vector.isIrqHandlerGenerated()) {
				vectors.add(vector.getName());
			}
		}
		return vectors;
	}

	private boolean interruptUsedByOtherIp(NvicVector vector, String ipName) {
		boolean interruptUsedByOtherIp = false;
		// Shared vectors list several IP names separated by ','. A vector with a single IP name is
		// never kept for another IP.
		if (vector.getIpName().contains(",")) { // check interrupts shared between two
												// peripherals
			for (String otherIpName : vector.getIpName().split(",")) {
				if (!otherIpName.equals(ipName)) {
					IP otherIp = getMcu().getIP(otherIpName);
					if (otherIp != null && (otherIp.isUsed() || vector.isTimebase())) {											
						// For CAN with USB remapped, the USB user of a shared vector does not keep
						// it enabled, because the USB side has moved to the remapped vectors.
						if (!ipName.equals("CAN") || !otherIpName.equalsIgnoreCase("USB") || !isUsbInterruptsRemapped()) { 
							// interrupts remappability among USB and CAN is managed
							// using semaphores
							interruptUsedByOtherIp = true;
							break;
						}
					}
				}
			}
		}
		return interruptUsedByOtherIp;
	}

	private void updateIpInterrupts(IP ip) {
		if (debug) // leave all vectors visible, do not update
			return;
		// Vectors of an IP are cleared when the IP is unused, lacks HAL support or lacks interrupt
		// support, unless another used IP shares the vector.
		if (!ip.isUsed() || !ip.isHalSupported() || !ip.isInterruptSupported()) {
			String ipName = ip.getInstanceName();
			for (String key : Table.keySet()) {
				NvicVector vector = Table.get(key);
				if (vector.containsInstance(ipName)) {
					
					/*
					 * Do not remove the shared interrupt if it uses another IP is active For the
					 * moment works only with two
					 */
					boolean interruptUsedByOtherIp = interruptUsedByOtherIp(vector, ipName);
					if (!interruptUsedByOtherIp) {
						vector.setInterruptEnabled(false);
						vector.resetPriority();
						vector.setPreemptionPriorityModifiedByUser(false);
						vector.setUseOsFunctions(false);
					}
				}
			}
		}
	}

	private void updateCAN_State(IP ip) {
		if (ip.getName().equals("CAN")) {
			if (!ip.isUsed()) {
				// Disable the CAN Mode provided USB interrupts are shared with
				// CAN
				if (CAN_Enabled) {
					CAN_Enabled = false;
				}
			} else if (!CAN_Enabled) { // The CAN Mode (Normal, Loop or Silent) is selected so
											// shared usb/can interrupts are remapped on USB
				// Set the USB Interrupts remapped if usb interrupts are enabled
				if (defaultUsbInterruptEnabled()) {
					// Moves enabled state and priorities from the default USB vectors to the
					// remapped ones before CAN takes the shared lines.
					setUsbInterruptsRemapped(true);
					if (isShowMessageDialogEnabled()) {
						// Changing mode on CAN block (change NVIC status Usb
						// to CAN)
						showMessageDialog(
								"USB interrupts are now remapped.",
							"CAN mode selection warning");
					}
				}
				// CAN is enabled on its Mode selection, so disable usb
				// interrupts
				CAN_Enabled = true;
				// The flag is set directly even when no default USB vector was enabled. In that
				// case no vectors are moved between the groups.
				usbInterruptsRemapped = true;
			}
		}
	}

	private void updateSystickPriority(IP ip) {
		if (ip.getName().equals("FREERTOS")) {
			NvicVector systick = getNvicVector("SysTick_IRQn");
			// With no FreeRTOS mode, SysTick gets preemption priority 0. Otherwise it gets the
			// largest PreemptionPriority value and the timebase gets 0. Expects SysTick_IRQn to be
			// in Table.
			if (ip.getModesSet().isEmpty()) {
				systick.setInterruptPreemptionPriority(0	);
			} else {
				int preemptionPriorityMax = getPreemptionPriorityMax();
				systick.setInterruptPreemptionPriority(preemptionPriorityMax);
				if (timebase!=null) {
					timebase.setInterruptPreemptionPriority(0);
				}
			}
		}
	}

	/** 
	 * @return the SVCALL vector 
	 */
	public NvicVector getServiceCallVector() {
		for (String key : Table.keySet()) {
			NvicVector v = Table.get(key);
			if (v.isServiceCall()) {
				return v;
			} 
		}
		return null;
	}

	/**
	* @return the PendSV vector 
	 */
	public NvicVector getPendableRequestVector() {
			for (String key : Table.keySet()) {
				NvicVector v = Table.get(key);
				if (v.isPendableRequest()) {
					return v;
				} 
			}
			return null;
	}

	public int getRtosManagedVectorNumber() {
		int n=0;
		for (String key: Table.keySet()) {
			NvicVector v = Table.get(key);
			if (v.isHandledByRtos()) {
				n++;
			}
		}
		return n;
	}
	
	private void updateFreertosInterrupts(IP ip) {
		if (ip.getName().equals("FREERTOS")) {
			// The SVCall vector is dereferenced without a null check, while PendSV may be absent.
			NvicVector svcall = getServiceCallVector();
			NvicVector pendsv = getPendableRequestVector();
			if (ip.getModesSet().isEmpty()) {
				svcall.setIrqHandlerGenerated(true);
				if (pendsv!=null) {
					pendsv.setInterruptPreemptionPriority(0);
					pendsv.setIrqHandlerGenerated(true);
				}
			} else {
				svcall.setIrqHandlerGenerated(false);
				int preemptionPriorityMax = getPreemptionPriorityMax();
				if (pendsv!=null) {
					pendsv.setInterruptPreemptionPriority(preemptionPriorityMax);
					pendsv.setIrqHandlerGenerated(false);
				}
			}
		}
	}
	
	/**
	 * @return highest interrupt preemption priority, lowest priority being zero
	 */
	public int getPreemptionPriorityMax() {
		RefParameter preemptionPriorityRefparam = getParameter("PreemptionPriority");
		// The parameter maximum is cast to int, dropping any fraction.
		return (int) preemptionPriorityRefparam.getMax();
	}

	/**
	 * @return highest interrupt subpriority, lowest subpriority being zero
	 */
	public int getSubPriorityMax() {
		RefParameter subPriorityRefparam = getParameter("SubPriority");
		return (int) subPriorityRefparam.getMax();
	}

	public void updateTimeBase(IP ip) {
		// SYS IP
		// When TimeBase IRQ, configure the timer interrupt as the
		// highest priority level
		if (ip.getName().equals("SYS")) {
			if (ip.isUsed()) {
				Mode mode= ip.getMode("TimeBase");
				if (mode.isSet()) {
					// Only the first submode of TimeBase is looked at. A name starting with
					// neither TIM nor RTC leaves vector null and drops the timebase.
					Mode submode = mode.getModesSet().get(0);
					String internalName=submode.getInternalName();
					NvicVector vector = null;
					String ipName = null;

					// Search interrupt corresponding to timebase in the regular case
					if (internalName.startsWith("TIM")) {
						vector= getTimerUpdateInterrupt(internalName);
						ipName = internalName;
					}
					else if (internalName.startsWith("RTC")) {
						vector = getRTCInterrupt(internalName);
						ipName = "RTC";
					}

					// The previous timebase is cleared before a new one is marked, so at most one
					// vector carries the timebase flag.
					resetTimebase();
				
					if (vector != null ) { 
						vector.setEnable(true);
						vector.setInterruptPreemptionPriority(0);
						vector.setTimebase(true);
						timebase = vector;
						timebaseIp=ipName;
						return;
						}				
				}
			}
			// This is reached when SYS is unused, TimeBase has no mode, or no matching vector was
			// found. All of these drop the timebase.
			resetTimebase();
		}
	}

	private void resetTimebase() {
		// To cover case where several timers are selected and no more one in Nvic Service
		if (timebase != null) {
			timebase.setTimebase(false); 
			// Every entry in a shared IP list differs from "", so the old timebase stays enabled
			// while any other IP on the same vector is used.
			if (!interruptUsedByOtherIp(timebase, "")) {
				timebase.setEnable(false);
			}
			timebase=null;
			timebaseIp="";
		}
	}

	public void updateInterrupts(IP ip) {
		updateIpInterrupts(ip);
		updateDmaInterrupts();
		if (usbInterruptsRemappable) {
			updateCAN_State(ip);
		}
		updatePreemptionPriorities(ip);
		updatePriorityGroup();
		updateSystickPriority(ip);
		updateFreertosInterrupts(ip);
		// The timebase update runs after the SysTick and FreeRTOS updates, so the timebase
		// vector's preemption priority of 0 is written last.
		updateTimeBase(ip);
	}

	/**
	 * @param vectors a list of dfsdm vectors (assumed to be endind with _FLTx_IRQn)
	 * @return a list of DfsdmX_FilterY required by the RTE component 
	 */
	public List<String> getListofDfsdmModulesWithInterrupt(List<NvicVector> vectors) {
		List<String> modules = new ArrayList<String>();
		for (NvicVector vector:vectors) {
			if (vector.isEnabled()) {
				// Only filters 0 to 3 are looked for, e.g. "DFSDM1_FLT2_IRQn" gives
				// "dfsdm1_filter2".
				for (int i = 0; i < 4; i++) {
					if (vector.getName().matches("^DFSDM.*_FLT" + i + "_IRQn")) {
						String instanceName = vector.getName().replaceAll("_FLT.*", ""); // keep
																				// FSDMx
						modules.add(instanceName.toLowerCase() + "_filter" + i); // build like Dfsdmy_Filterx
						break;
					}
				}
			}
		}
		return modules;
	}

	/*
	 * side effect: Apply FreeRTOS validations if any
	 */
	private void updatePreemptionPriorities(IP ip) {
		// The old minimum is kept before updatePreemptionPriorityMin overwrites the field, because
		// the call below needs to spot a change from 0 (FreeRTOS off) to a non-zero minimum.
		int previousPreemptionPriorityMin=preemptionPriorityMin;
		boolean preemptionPriorityMinChanged = updatePreemptionPriorityMin(ip);
		// If priority level has changed
		if (preemptionPriorityMinChanged) {
			// If FreeRTOS is disabled, reset the interrupt priority levels to 0
			if (preemptionPriorityMin == 0) {		
				// getVector(null) also runs setInterruptStates for the whole table, so this reset
				// happens after forced and system interrupts are recomputed.
				List<NvicVector> vectors = getVector(null);
				resetPreemptionPriorities(vectors);
				resetUseOsFunctions(vectors);
			}
			else { 
				// Need to update the preemption priority
				List<NvicVector> vectors = getVector(null);
				updatePreemptionPriorities(vectors);
				// OS-function flags are set only on the change from 0 to non-zero. A later change
				// from one non-zero minimum to another keeps each vector's useOsFunctions choice.
				if (previousPreemptionPriorityMin == 0) {
					setUseOsFunctions(vectors);
				}
			}

		} // else priority levels will be kept intact
	}
	

	private void resetPreemptionPriorities(List<NvicVector> vectors) {
		for (NvicVector vector:vectors) {
			vector.resetPreemptionPriority();
		}
	}
	
	private void updatePreemptionPriorities(List<NvicVector> vectors) {
		for (NvicVector vector:vectors) {
			vector.updatePreemptionPriority();
		}
	}
	

	private void resetUseOsFunctions(List<NvicVector> vectors) {
		for (NvicVector vector:vectors) {
			vector.setUseOsFunctions(false);
		}
	}
	
	private void setUseOsFunctions(List<NvicVector> vectors) {
		for (NvicVector vector:vectors) {
			// SysTick and PendSV get OS functions. Other system handlers and the timebase do not.
			// All remaining vectors do.
			if (!vector.isSystick() && !vector.isPendableRequest() && (vector.isSystemHandler() || vector.isTimebase())) {
				vector.setUseOsFunctions(false);
			}
			else {
				vector.setUseOsFunctions(true);
			}
		}
	}
	
	/*
	 * Check for the DB compatibility the NVIC priority group.
	 */
	public void updatePriorityGroup() {
		RefParameter preemptionPriorityParameter = getRefParameter("PreemptionPriority");
		// When PreemptionPriority is not in use, recompute the PriorityGroup value
		if (preemptionPriorityParameter == null) {
			// Removing the stored value and the cache makes getParameterValue compute
			// PriorityGroup again.
			String priorityGroup = "PriorityGroup";
			currentParameterValues.remove(priorityGroup);
			clearRefParameterCache();
			getParameterValue(priorityGroup, null);
		}
	}

	
	/**
	 * Get all the vectors sorted based on their sort 
	 * 
	 * @return a sorted vector list
	 */
	private ArrayList<NvicVector> getSortedVectors() {
		ArrayList<NvicVector> vectors = getVector(null);
		// Sorted by NvicVector's natural order. getVector also recomputes interrupt states first.
		Collections.sort(vectors);
		return vectors;
	}

	/**
	 * Get all vectors sorted based on their hwsort 
	 * 
	 * @return a sorted Hardware vector list
	 */
	private ArrayList<NvicVector> getHwSortedVector() {
		ArrayList<NvicVector> vv = new ArrayList<NvicVector>();
		boolean extiUsed[]=getUsedExti();
		setInterruptStates(null, extiUsed);

		for (String key : Table.keySet()) {
			NvicVector val = Table.get(key);
			if (val.isVisible() && val.isAvailable() 
				&& ipIsHalSupported(val.getIpName())) {
				boolean vectorSet=false;
				if (val.containsInstance("FMC")
					 || val.containsInstance("FSMC")) 	{
						if (ipIsInterruptSupported(val.getIpName())) {
							vectorSet=true;
						}
					}
					else if (val.isServiceCall()) {
						if (NvicVector.isServiceCallSupported()) {
							vectorSet = true;
						}
					}

					else if (val.containsInstance("DMA")) {
						if (isCorrespondingDmaFlowUsed(val.getName())) {
							vectorSet = true;
						}
					} else if (val.getName().contains("EXTI")) {
						if (extiVectorNeeded(val, extiUsed)) {
						vectorSet=true;
						}
					} else if (val.getName().contains("USBWakeUp_IRQn") && usbInterruptsRemappable) { // shows the USBWakeUp only in the case CAN not enabled
						if (getModesSet("CAN").isEmpty()) {
							vectorSet=true;
						}
					}
					else {
						vectorSet=true;
					}
				
				if (vectorSet) {
					vv.add(val);
					val.updatePreemptionPriority();				
				}
			}
		}
		return vv;
	}	

	/**
	 * Get a reduced vector list based on IP instance name, keeping all shared COMP interrupts.
	 * @param ip the name of IP
	 * @return a list of vectors (default priorities) associated with IP
	 */

	public List<NvicVector> getHwSortedVectors(String ip) {
		return getVector(ip, false, false);
	}
	
	/**
	 * gets the vector name
	 * 
	 * @param VectorName Concatenate names of vector from configuration file fileds
	 * @return the interrupt name field
	 */
	private String getInterruptName(String VectorName) {
		String[] parts = VectorName.split(":");
		return parts[0];
	}

	/**
	 * get the field indicating the IP associated to the vector name
	 * 
	 * @param VectorName Concatenate names of vector from configuration file fileds
	 * @return the IP name field, empty if absent
	 */
	private String getIpName(String VectorName) {
		String[] parts = VectorName.split(":");
		if (parts.length > 2)
			return parts[2];
		return "";
	}

	/**
	 * Indicates if priority field is weak or strong editable
	 * 
	 * @param VectorName Concatenate names of vector from configuration file fileds
	 * @return true if priority configurable
	 */

	private boolean isPriorityConfigurable(String VectorName) {
		String items1[] = VectorName.split(":");
		// The descriptor must have a second ':' field, otherwise indexing throws. "Y" as first
		// flag marks a configurable priority.
		String items2[] = items1[1].split(",");
		return items2[0].equals("Y");
	}

	/**
	 * Indicates if vector is forced hide (not rendered) or not
	 * 
	 * @param VectorName Concatenate names of vector from configuration file fileds
	 * @return tru if vector is hidden
	 */

	private boolean isHidden(String VectorName) {
		String parts[] = VectorName.split(":");
		String fields[] = parts[1].split(",");
		// "H" as first flag hides the vector, and build then skips it.
		return fields[0].equals("H");
	}

	/**
	 * Indicates if a specific operation must be done for the given interrupt
	 * 
	 * @param VectorName Concatenate names of vector from configuration file fileds
	 * @return operating string
	 */
	private String getOperation(String VectorName) {
		String parts[] = VectorName.split(":");
		String fields[] = parts[1].split(",");
		if (fields.length < 2)
			return "";
		return fields[1];
	}

	/**
	 * Return possible extra parameter as a string
	 * 
	 * @param VectorName Concatenate names of vector from configuration file fileds
	 * @return extra parameter string
	 */
	private String getExtraParameter(String VectorName) {
		String parts[] = VectorName.split(":");
		// The extra parameter is the fifth field, "" when absent. EXTI vectors keep their line
		// range there.
		if (parts.length < 5)
			return "";
		return parts[4];
	}

	/**
	 * Check if one of the vectors of the instance is enabled.
	 * 
	 * @param instance the selected instance
	 * @return true if one of the vectors is enabled
	 */
	public boolean isNVICConfigured(String instance) {

		for (NvicVector vector : getHwSortedVectors(instance)) {
			if (vector.isEnabled()) {
				return true;
			}
		}
		return false;
	}

	private boolean isInvalidCoreInterruptPriority(RefParameter parameter, int val) {
		if ((val < parameter.getMin()) || (val > parameter.getMax())) {
			return true;
		}
		return false;
	}

	private boolean isInvalidInterruptPreemptionPriority(RefParameter parameter, int val, boolean useOsFunctions) {
		// Handlers that use OS functions have the FreeRTOS minimum as lower bound instead of the
		// parameter minimum.
		if (useOsFunctions) { 
			if ((val < getPreemptionPriorityMin()) || (val > parameter.getMax())) {
				return true;
			}
			return false;
		}
		else {
			return isInvalidInterruptPriority(parameter, val);
		}
	}

	private boolean isInvalidInterruptPriority(RefParameter parameter, int val) {
		if ((val < parameter.getMin()) || (val > parameter.getMax())) {
			return true;
		}
		return false;
	}

	@Override
	public RefParameter getRefParameter(String name) {
		synchronized (refParameters) {
			for (RefParameter param : refParameters) {
				// Only parameters in use are returned, so a parameter that exists but is not in
				// use gives null.
				if (param.getName().equals(name) && param.isInUse(null)) {
					return param;
				}
			}
		}
		return null;
	}

	/**
	 * Check if one of NVIC value is not correct
	 * 
	 * @param instance the selected instance
	 * @return #TRUE if one of the values is not valid
	 */
	public boolean isNVICError(String instance) {
		updatePriorityGroup();
		RefParameter preemptPrio = getRefParameter("PreemptionPriority");
		RefParameter subPrio = getRefParameter("SubPriority");

		for (NvicVector cur : getHwSortedVectors(instance)) {
			if (cur.isEnabled() && cur.isPriorityConfigurable()) {
				if (isInvalidInterruptPreemptionPriority(preemptPrio, cur.getInterruptPreemptionPriority(),  cur.usesOsFunctions()) 
				  || isInvalidInterruptPriority(subPrio, cur.getInterruptSubPriority())) {
					return true;
				}
			}
		}
		return false;
	}

	public boolean isNVICPreemptionPriorityModified(Collection<NvicVector> vectors) {
		for (NvicVector vector : vectors) {
			if (vector.isEnabled() && !vector.isPreemptionPriorityModifiedByUser() 
					&& vector.getInterruptPreemptionPriority() == preemptionPriorityMin) {
				return true;
			}
		}
		return false;
	}

	public boolean isNVICPreemptionPriorityError(Collection<NvicVector> vectors) {
		updatePriorityGroup();
		RefParameter preemptPrio = getRefParameter("PreemptionPriority");

		for (NvicVector vector : vectors) {
			if (vector.isEnabled() && vector.isPriorityConfigurable()) {
				if (isInvalidInterruptPreemptionPriority(preemptPrio, vector.getInterruptPreemptionPriority(), vector.usesOsFunctions())) {
					return true;
				}
			}
		}
		return false;
	}

	/**************************************************
	 * 
	 * Getter/setter forcing NVIC event listeners
	 */
	public boolean isInterruptEnabled(String interrupt) {
		// An unknown name throws here, while getInterruptEnabled returns false for it.
		return Table.get(interrupt).isEnabled();
	}

	private void setInterruptEnabled(String interrupt, boolean enabled) {
		NvicVector vector = Table.get(interrupt);
		if (vector != null)
			vector.setInterruptEnabled(enabled);
	}

	private boolean getInterruptEnabled(String interrupt) {
		NvicVector v = Table.get(interrupt);
		if (v != null)
			return Table.get(interrupt).isEnabled();
		return false;
	}

	protected void setModified() {
		// updateDone is set at most once. Firing depends only on fire, which is false during
		// internal updates.
		if ((mcuChangeSupport != null) && (!updateDone)) {
			updateDone = true;
		}
		if (fire)
			mcuChangeSupport.firePropertyChange("setIPParameter", instanceName, "Never Mind");
	}

	public int getInterruptPremptionPriority(String interrupt) {
		NvicVector v = Table.get(interrupt);
		if (v != null)
			return v.getInterruptPreemptionPriority();
		// -1 is returned for an unknown vector name.
		return -1;
	}

	private NvicVector getInterrupt(String interrupt) {
		return Table.get(interrupt);
	}
	
	private boolean getInterruptExist(String interrupt) {
		NvicVector vector = Table.get(interrupt);
		if (vector != null) {
			return true;
		}
		return false;
		}

	/**
	 * force the vector  visibility
	 * so that is can be uses in condition
	 *
	 */
	private void setVisible(String vector, boolean value) {
		NvicVector v = Table.get(vector);
		if (null != v) {
			v.setVisible(value);
		}
	}

	/**
	 * set the forced state of the vector
	 */
	private void setForced(String vector, boolean value) {
		NvicVector v = Table.get(vector);
		if (null != v) {
			v.setForced(value);
		}
	}

	public int getInterruptSubPriority(String interrupt) {
		return Table.get(interrupt).getInterruptSubPriority();
	}

	/********************************************
	 * 
	 * HAL interface
	 */
	
	String[] ipsWithNoNvicSupportCheck = {"DFSDM1"};
	/**
	 * DFSDM1 counts as supported even when it has no listed vector.
	 */
	List<String> ipListWithNoNvicSupportCheck = Arrays.asList(ipsWithNoNvicSupportCheck);

	public boolean isInterruptSupported(String instName) {
		if (ipListWithNoNvicSupportCheck.contains(instName)) {
			return true;
		}
		// getVector also recomputes interrupt states for the IP, so this check has side effects.
		if (getVector(instName, false, false).isEmpty()) {
			return false;
		}
		return true;
	}

	public void setInterruptParameters(String interrupt, boolean enabled, int preemptionPriority, int subPriority,
			boolean preemptionPriorityModifiedByUser, boolean useOsFunctions) {
		NvicVector v = Table.get(interrupt);
		// Rather than a set, update the setting of the interrupt parameters
		v.setInterruptParameters(enabled, preemptionPriority, subPriority, preemptionPriorityModifiedByUser, useOsFunctions);
	}
	public void setInterruptParameters(String interrupt , boolean codeOutsideMspInit, boolean irqHandlerGenerated) {
		NvicVector vector = Table.get(interrupt);
		vector.setCodeOutsideMspInit(codeOutsideMspInit);
		vector.setIrqHandlerGenerated(irqHandlerGenerated);		
	}

	public void setInterruptParameters(String interrupt, int rank) {
		NvicVector vector = Table.get(interrupt);
		vector.setRank(rank);
	}

	


	/*******************************************
	 * 
	 * Configuration interface. The NVIC is configured last The associated IPs must be
	 * configured first
	 */
	@Override
	public void saveConfigV3(Properties confSettings) {
		// Save priority group
		RefParameter prioritygroupRefparam = getRefParameter("PriorityGroup");
		String p = getParameterValue(prioritygroupRefparam);
		if (p != null) {
			confSettings.setProperty("NVIC.PriorityGroup", p);
		}	
		
		// Save timebase interrupt
		if (timebase!=null)
			confSettings.setProperty("NVIC.TimeBase", timebase.getName());
		if (!timebaseIp.isEmpty())
			confSettings.setProperty("NVIC.TimeBaseIP", timebaseIp);

		
		boolean freeRtos = freeRtosEnabled();
		// Save vectors parameters
		for (NvicVector cur : getSortedVectors()) {
			if (cur.isEnabled()) {
				// Only enabled vectors are saved. For data older than version 140, a system
				// handler is saved only if its IRQ handler is generated.
				if (!CodeGenerator.isDBversionOlderThan(140) || !cur.isSystemHandler() || cur.isIrqHandlerGenerated()) {
					// The value has the form
					// enabled:preemption:sub:modifiedByUser[:codeOutsideMspInit:irqHandlerGenerated[:rank]][:useOsFunctions],
					// e.g. "true:5:0:false:true:true:2:true".
					String property = cur.isEnabled() 
							+ ":" + cur.getInterruptPreemptionPriority()
							+ ":" + cur.getInterruptSubPriority()
							+ ":" + cur.isPreemptionPriorityModifiedByUser();
					if (!CodeGenerator.isDBversionOlderThan(140)) {
						property += ":" + cur.isCodeOutsideMspInit()
							+ ":" + cur.isIrqHandlerGenerated()
							+ ((cur.isCodeOutsideMspInit())? ":" + cur.getRank() : "");
					}
					// useOsFunctions is written only when FreeRTOS is selected, so without
					// FreeRTOS the value has one field fewer.
					if (!CodeGenerator.isDBversionOlderThan(150)) {
						property += (freeRtos?  ":" + cur.usesOsFunctions() : "");
					}
					confSettings.setProperty("NVIC." + cur.getName(), property);
				}
			}
		}
	}
	
	@Override
	public void loadConfigV3(Properties confSettings, Mcu loadedMcu) {
		// Settings are only stored here. They are applied when build runs.
		confProperties = confSettings;

	}

	/**
	 * Get the interrupt status
	 * 
	 * @return true if used, false if not
	 */
	@Override
	public boolean isUsed() {
		for (String key : Table.keySet()) {
			NvicVector vector = Table.get(key);
			if (vector.isEnabled()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Get the vectors serving the given DMA flow
	 * 
	 * @param flowName the name of the DMA flow
	 * @return a list of vectors associated with the flow
	 */

	private List<NvicVector> getVectorsForDmaFlow(String flowName) {
		List<NvicVector> vectors = new ArrayList<NvicVector>();
		for (String key : Table.keySet()) {
			NvicVector vector = Table.get(key);
			if (isVectorForDmaFlow(vector, flowName)) {
				vectors.add(vector);
			}
		}
		return vectors;
	} 
	
	/** 
	 * @param vectorNameRegEx regular expression for searched vectors (only one is expected)
	 * @return the first matching vector, null if none
	 */
	public NvicVector getVectorMatches(String vectorNameRegEx) {
		for (String key : Table.keySet()) {
			// Returns the first match in Table order.
			if (key.matches(vectorNameRegEx)) {
				return Table.get(key);
			}
		}
		return null;
	}
	
	private List<NvicVector> getVectorsMatching(String vectorNameRegEx) {
		List<NvicVector> vectors = new ArrayList<NvicVector>();
		for (String key : Table.keySet()) {
			NvicVector vector = Table.get(key);
			if (key.matches(vectorNameRegEx)) {
				vectors.add(vector);
			}
		}
		return vectors;		
	}

	public NvicVector getTimerUpdateInterrupt(String timerName) {
		// The timer must be preceded by the start or '_' and followed by '_', e.g. "TIM1" matches
		// "TIM1_CC_IRQn" but not "TIM15_IRQn". Among several matches, the one containing "_UP_" is
		// chosen, and null is returned if none does.
		List<NvicVector> vectors = getVectorsMatching("(.*_|^)"+ timerName + "_.*IRQn");
		if (vectors.size()==0) {
			return null;
		}
		if (vectors.size()==1) {
			return vectors.get(0);
		}
		for (NvicVector vector:vectors) {
			if (vector.getName().contains("_UP_")) {
				return vector;
			}
		}
		return null;
	}
	
	public NvicVector getRTCInterrupt(String interruptSource) {
		List<NvicVector> vectors = getVectorsMatching("RTC_.*IRQn");
		if (vectors.size()==0) {
			return null;
		}
		if (vectors.size()==1) {
			return vectors.get(0);
		}
		for (NvicVector vector:vectors) {
			// With several RTC vectors, the first whose name contains the source, ignoring case,
			// is chosen.
			if (vector.getName().toLowerCase().contains(interruptSource.toLowerCase())) {
				return vector;
			}
		}
		return null;
	}
	
	private boolean ioModeStartsWith(Signal signal, String ioModePattern) {
		List<Mode> modes = signal.getMappedModes();
		if (modes.isEmpty()) {
			// A signal with no mapped mode is checked with the mode-less IO mode.
			return signal.getIOMode(null).startsWith(ioModePattern); 
		}
		for (Mode mode:modes) {
			if (signal.getIOMode(mode).startsWith(ioModePattern)) {
				return true;
			}
		}
		return false;
	}
	
	private boolean extiInterruptEnabled(Pin pin) {
		List<RefParameter> params = pin.getGPIOParameters();
		for (RefParameter param:params) {
			String value = pin.getGPIOParameterValue(param.getName());
			String comment = param.getComment(value);
			// A pin counts as using its EXTI line only when one of its GPIO parameter values is
			// commented "External Interrupt".
			if (comment.contains("External Interrupt")) {
				return true; 
			}
		}
		return false;		
	}
	
	private String [] getIpsUsingExti() {
		
		String[] ipsUsingExti = new String[16]; // EXTIxx
		for (int i=0;i<16;i++) { 
			ipsUsingExti[i]="";
		}
		
		for (Pin pin: getMcu().getPins()) {
			for (Signal sig: pin.getMappedSignals()) {
				if (sig.getName().contains("EXTI") || ioModeStartsWith(sig, "EXTI") ) {
					try {
						// The digits after the first two characters of the pin name give the EXTI
						// line, e.g. "PA5" gives 5 and "PB12" gives 12. A name that does not match
						// throws and the signal is skipped.
						int pinNumber = Integer.parseInt(pin.getName().replaceFirst("..([0-9]+).*", "$1"));
						if (extiInterruptEnabled(pin) ) {
							// Each line holds a ','-separated list of the IPs using it, with no
							// repeats. Pin numbers of 16 or more throw and are skipped by the
							// catch below.
							if (ipsUsingExti[pinNumber].isEmpty()) {
								ipsUsingExti[pinNumber] = sig.getIpName();
								continue;
							}
						
							String[] ips = ipsUsingExti[pinNumber].split(",");
							boolean found=false;
							for (String ip:ips) {
								if (ip.equals(sig.getIpName())) {
									found=true;
									break;
								}
							}
							if (!found) {
								ipsUsingExti[pinNumber] += "," + sig.getIpName();
							}	
						}				
					}
					catch (Exception e) {
						// ignoring EXTI signal non associated to pin number
					}
				}
			}
		}
		return ipsUsingExti;
	}
	
	public boolean[] getUsedExti() {
		String[] ipsUsingExti = getIpsUsingExti();
		boolean extiUsed[]=new boolean[16];
		for (int i=0;i<16;i++) {
			extiUsed[i]=!ipsUsingExti[i].isEmpty();
		}
		return extiUsed;
	}

	private boolean[] getUsedExti(String[] ipsUsingExti) {
		boolean extiUsed[]=new boolean[16];
		for (int i=0;i<16;i++) {
			extiUsed[i]=!ipsUsingExti[i].isEmpty();			
		}
		return extiUsed;
	}
	
	
	/**
	 * Check which of the EXTI lines x are use and for which pin 
	 * 
	 * @return A list of vectors which is used
	 */
	public List<NvicVector> isExtiUsed() {
		List<NvicVector> vectors = new ArrayList<NvicVector>();
		for (String key : Table.keySet()) {
			NvicVector vector = Table.get(key);
			if (vector.getName().contains("EXTI") && vector.isEnabled() && vector.extiRangeUsed()) {
				vectors.add(vector);
			}
		}
		return vectors;
	}
	

	private boolean isVectorForDmaFlow(NvicVector vector, String flowName) {
		String vectorName = vector.getName();

		// specific vector name
		if (vectorName.startsWith(flowName)) {
			// A vector named after the flow matches directly, e.g. flow "DMA1_Channel1" and vector
			// "DMA1_Channel1_IRQn".
			return true;
		}

		// multiple DMA management
		// "DMA1_.*_DMA2_.*_IRQn"
		if (vectorName.matches(dualDmaMultipleChannelVectorRegexp)) {
			// Vectors shared by two controllers match only when the flow number is inside the
			// channel range the vector gives for that controller.
			return isMatchingVectorForDmaFlow(vector, flowName);
		}
		
		// DMAname(1|2)_.*_chan(1|2)_IRQn format
		if (vectorName.matches(genericSingleDmaVectorRegexp(flowName))) {
			return isMatchingVectorForDmaFlow(vector, flowName);
		}

		return false;
	}

	private boolean isCorrespondingDmaFlowUsed(String vectorName) {
		if (debug) {
			return true;
		}
		DMAService dma = getDMAService();
		List<String> flowNames = dma.getUsedFlowNames();
		List<String> vectorFlowNames = vectorFlowsMap.get(vectorName);
		// Expects an entry in vectorFlowsMap, which exists only for vectors containing the DMA
		// instance.
		for (String vectorFlowName:vectorFlowNames) {
			if (flowNames.contains(vectorFlowName)) {
				return true;
			}
		}
		return false;
	}	

	private boolean extiVectorNeeded(NvicVector v, boolean[] usedExti) {
		// The extra parameter holds "min,max" EXTI lines, e.g. "5,9" covers lines 5 to 9. A
		// missing second value throws.
		String range[] = v.getExtraParam().split(",");
		int imax = Integer.parseInt(range[1]);
		int imin = Integer.parseInt(range[0]);
		for (int i = 0; i < usedExti.length; i++) {
			if ((i >= imin) && (i <= imax)) { // if EXTI x range the pin number used
				if (usedExti[i])
					return true;
			}
		}
		return false;

	}

	private boolean extiVectorNeeded(NvicVector v, String [] ipsUsingExti, String ipName) {
		String range[] = v.getExtraParam().split(",");
		int imax = Integer.parseInt(range[1]);
		int imin = Integer.parseInt(range[0]);
		for (int i = 0; i < ipsUsingExti.length; i++) {
			if ((i >= imin) && (i <= imax)) { // if EXTI x range the pin number used
				// contains() is only a quick filter. The split loop requires an exact name, so
				// "TIM1" does not match a line used by "TIM15".
				if (ipsUsingExti[i].contains(ipName)) {
					for (String ip: ipsUsingExti[i].split(",")) {
						if (ip.equals(ipName)) {
							return true;
						}
					}
				}
			}
		}
		return false;

	}

	/**
	 * The two arrays are paired by index: the i-th default vector is replaced by the i-th remapped
	 * one. changeUsbInterruptsGroup relies on this order.
	 */
	private static String[] defaultUsbInterrupts = new String[] { "USB_HP_CAN_TX_IRQn", "USB_LP_CAN_RX0_IRQn", "USBWakeUp_IRQn" };
	private static String[] remappedUsbInterrupts = new String[] { "USB_HP_IRQn", "USB_LP_IRQn", "USBWakeUp_RMP_IRQn" };

	/**
	 * Get all USB interrupts
	 * 
	 * @return a list interrupt of vector strings
	 */
	private List<String> getEnabledUsbVectorStrings() {
		List<String> enabledUsbVectors = new ArrayList<String>();
		String[] availableInterrupts = defaultUsbInterrupts;
		if (isUsbInterruptsRemapped()) {
			availableInterrupts = remappedUsbInterrupts;
		}
		for (String interrupt : availableInterrupts) {
			NvicVector vector = Table.get(interrupt);
			if (vector != null && vector.isEnabled()) {
				enabledUsbVectors.add(interrupt);
			}
		}
		return enabledUsbVectors;

	}

	private void changeUsbInterruptsGroup(String[] group1_interrupts, String[] group2_interrupts) {

		for (int i = 0; i < group1_interrupts.length; i++) {
			NvicVector group1_vector = Table.get(group1_interrupts[i]);
			if (group1_vector != null) {
				NvicVector group2_vector = Table.get(group2_interrupts[i]);
				// The target vector is enabled, with the source's priorities, only if the source
				// was enabled. The source is disabled and unforced either way.
				if (group2_vector != null && group1_vector.isEnabled()) {
					group2_vector.setEnable(true);
					// restore previous set other interrupts
					group2_vector.setInterruptPreemptionPriority(group1_vector.getInterruptPreemptionPriority());
					group2_vector.setInterruptSubPriority(group1_vector.getInterruptSubPriority());
				}
				group1_vector.setEnable(false);
				group1_vector.setForced(false);
				group1_vector.resetPriority();
			}
		}
	}

	/**
	 * Disable interrupts
	 * 
	 * @param interrupts string who represents interrupts
	 */
	private void disableInterrupts(String[] interrupts) {
		for (String interrupt : interrupts) {
			NvicVector vector = Table.get(interrupt);
			if (vector != null) {
				vector.setEnable(false);
				vector.resetPriority();
			}
		}
	}

	/**
	 * check for specific interrupts
	 * 
	 * @return TRUE if any of the interrupts is enabled
	 */
	private boolean anyInterruptEnabled(String[] interrupts) {
		for (String interrupt : interrupts) {
			NvicVector vector = Table.get(interrupt);
			if (vector != null && vector.isEnabled()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * check for default USB interrupts
	 * 
	 * @return TRUE if any default USB interrupt is enabled
	 */
	private boolean defaultUsbInterruptEnabled() {
		return anyInterruptEnabled(defaultUsbInterrupts);
	}

	private boolean remappedUsbInterruptEnabled() {
		return anyInterruptEnabled(remappedUsbInterrupts);
	}

	/**
	 * Get remap macro to call before initializing ip
	 * 
	 * @param ipName the IP instance to be initialized
	 * @return string containing macro for C-code, null if none
	 */
	public String getRemapMacro(String ipName) {
		// The remap macro is produced only for a used USB IP with remappable vectors and at least
		// one remapped vector enabled.
		if (ipName.equals("USB") && ipIsUsed(ipName) && usbInterruptsRemappable && remappedUsbInterruptEnabled()) {
			return "__HAL_REMAPINTERRUPT_USB_ENABLE()";
		}
		return null;
	}
	
	@Override
	public void completeIPConfiguration(MXPropertyChangeSupport boundSupport, List<Block> blocks, LogicalParser parser) {
		super.completeIPConfiguration(boundSupport, blocks, parser);

		String val = currentParameterValues.get("PriorityGroup");
		if (val != null) {
			RefParameter cur = getParameter("PriorityGroup");
			// A stored PriorityGroup that is not a possible value for this NVIC is dropped.
			if ((cur == null) || (!cur.isPossibleValue(val))) {
				// Prioritygroup value is not present in current nvic definition 
				currentParameterValues.remove("PriorityGroup");
			}
		}
	}
	
	
	/*
	 * Build the DMA flow to vectors and vector to flows maps.
	 */
	public void completeConfiguration() {
		// Run after build, because the maps are filled from Table.
		List<String> flowNames = dma.getInstanceValues();
		
		for (String flowName: flowNames) {
			flowVectorsMap.put(flowName, getVectorsForDmaFlow(flowName));
		}
		// Only vectors containing the DMA instance get a flow list, and a list may be empty.
		for (String key : Table.keySet()) {
			NvicVector vector = Table.get(key);
			if (vector.containsInstance("DMA")) {
				List<String> vectorFlowNames = new ArrayList<String>();
				for (String flowName: flowNames) {
					if (isVectorForDmaFlow(vector, flowName)) {
						vectorFlowNames.add(flowName);
					}
				}
				vectorFlowsMap.put(vector.getName(), vectorFlowNames);
			}
		}
	}
	
	protected boolean isUsbInterruptsRemapped() {
		return usbInterruptsRemapped;
	}

	private void setUsbInterruptsRemapped(boolean usbInterruptsRemapped) {
		// Vectors move between groups only when the flag actually changes, so repeating the same
		// value leaves them alone.
		if (this.usbInterruptsRemapped != usbInterruptsRemapped) {
			this.usbInterruptsRemapped = usbInterruptsRemapped;
			if (usbInterruptsRemapped) {
				changeUsbInterruptsGroup(defaultUsbInterrupts, remappedUsbInterrupts);
			} else {
				changeUsbInterruptsGroup(remappedUsbInterrupts, defaultUsbInterrupts);
			}
		}
	}
	
	protected void handleRemappableUsbInterrupts(String irqName, boolean enabled) { 
		// Array of interrupt vectors for the USB remappable
		// case
		// irqName = usb interrupt vector name enabled or disabled
		// Correct programming is assumed (otherwise nothing is done)
		if (irqName.contains("USB") && usbInterruptsRemappable) {
			// Remapping follows user choice only while CAN has no mode set. With a CAN mode,
			// updateCAN_State has already remapped the USB vectors.
			if (getModesSet("CAN").isEmpty()) { // CAN not in silent or loop mode
				if (enabled) {
					if (irqName.equals("USB_HP_CAN_TX_IRQn") || irqName.equals("USB_LP_CAN_RX0_IRQn")
							|| irqName.equals("USBWakeUp_IRQn")) {
						setUsbInterruptsRemapped(false);
					} else if (irqName.equals("USB_HP_IRQn") || irqName.equals("USB_LP_IRQn")
							|| irqName.equals("USBWakeUp_RMP_IRQn")) { 
						setUsbInterruptsRemapped(true);
					}
				} else {
					// Disabling one remapped vector reverts to the default group only when no
					// remapped vector is still enabled.
					if ((irqName.equals("USB_HP_IRQn") || irqName.equals("USB_LP_IRQn")
							|| irqName.equals("USBWakeUp_RMP_IRQn"))
							&& (!remappedUsbInterruptEnabled())) {
						setUsbInterruptsRemapped(false);
					}
				}
			}
		}
	}

	public String getPreemptionPriorityModifiedMessage() {
		String message;
		if (preemptionPriorityMin == 0) {
			message = "Preemption priorities have been reset to " 
					+ 0 
					+ " as FREERTOS is deselected.";
		}
		else {
			message = "Preemption priorities have been set to " + preemptionPriorityMin
					+ " according to FREERTOS LIBRARY_MAX_SYSCALL_INTERRUPT_PRIORITY parameter.";
		}
		return message;
	}

	public String getCheckPreemptionPriorityMessage() {
		String message = "Preemption priority of interrupts should be >= " 
				+ preemptionPriorityMin
				+ " if their handlers call system functions. See FREERTOS LIBRARY_MAX_SYSCALL_INTERRUPT_PRIORITY parameter.";
		return message;
	}
	
	public String getPreemptionPriorityConstraintMessage() {
		return "Priority must be >= FreeRTOS priority min if interrupt handler calls system functions.";
	}

	private void showMessageDialog(String message, String title) {
		Mcu.output().printWarning(message);
		Mcu.output().showDialog(message, title, JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
	}
	
	private boolean updatePreemptionPriorityMin(IP ip) {
		if ((ip != null) && ip.getName().equals("FREERTOS")) { 
			int newPreemptionPriorityMin = getPreemptionPriorityMin(ip);
			// The field is updated even when unchanged. The result tells the caller whether
			// priorities must be reapplied.
			boolean preemptionPriorityMinChanged = (newPreemptionPriorityMin != preemptionPriorityMin);
			preemptionPriorityMin = newPreemptionPriorityMin;
			return preemptionPriorityMinChanged;
		}
		return false; 
	}
	
	private int getPreemptionPriorityMin(IP ip) {
		if ((ip != null) && ip.getName().equals("FREERTOS")) {
			if (ip.getModesSet().isEmpty()) {
				return 0;
			}
			else {
				// return min preemptionPriority for handlers calling system functions
				String interruptPriorityMin = ip.getParameterCalculatedValue("configLIBRARY_MAX_SYSCALL_INTERRUPT_PRIORITY", null);
				// The FreeRTOS parameter must parse as an integer, otherwise NumberFormatException
				// is thrown.
				return new Integer(interruptPriorityMin);
			}
		}
		return preemptionPriorityMin; 
	}
	
	private void setPreeemptionPriorityMin(IP ip) {
		preemptionPriorityMin = getPreemptionPriorityMin(ip);
	}
	
	/*
	 * Changing FREERTOS parameters at import requires specific push to ensure that 
	 * also FreeRTOS parameters are taken into account at Nvic level
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		Object obj = evt.getOldValue();
		// Events with a null old value are ignored.
		if (obj!=null) {
			switch (evt.getPropertyName()) {
				case "importProject": {
					setPreeemptionPriorityMin(getMcu().getIP("FREERTOS"));
					break;
				}
				case "setIPParameter": {
					if (obj instanceof String) {
						String ipName = (String) obj;
						if (ipName.equals("FREERTOS")) {
							boolean preemptionPriorityMinChanged = updatePreemptionPriorityMin(getMcu().getIP(ipName));
							if (preemptionPriorityMinChanged) {	
								// changeNVICParameter is fired only when the FreeRTOS minimum
								// really changed.
								mcuChangeSupport.firePropertyChange("changeNVICParameter", ipName, "never mind");
							}
						}
					}
					break;
				}
				default:
					return;
			}
		
		}
	}
	
	public int getPreemptionPriorityMin() {		
		return preemptionPriorityMin;
	}
	

	public double getPreemptionPriorityMin(RefParameter refparam, boolean useOsFunctions) {
		if (useOsFunctions) {
			return getPreemptionPriorityMin();
		}
		else {
			return refparam.getMin();
		}
	}
	
	public boolean isShowMessageDialogEnabled() {
		return showMessageDialogEnabled;
	}

	public void setShowMessageDialogEnabled(boolean showMessageDialogEnabled) {
		this.showMessageDialogEnabled = showMessageDialogEnabled;
	}

	public Map<String, List<NvicVector>> getFlowVectorsMap() {
		return flowVectorsMap;
	}

	public Map<String, List<String>> getVectorFlowsMap() {
		return vectorFlowsMap;
	}

	public String getWarning() {
		return warning;
	}

	public void setWarning(String message) {
		// Messages pile up separated by newlines until resetWarning.
		if(!warning.isEmpty()) {
			warning += "\n";
		}
		warning += message; 
	}

	public void resetWarning() {
		this.warning = "";
	}	
	
	/*
	 * returns true if and only if FreeRTOS is selected
	 */
	public boolean freeRtosEnabled() {
		// FreeRTOS counts as selected only while the minimum is above 0, the value used for
		// FreeRTOS off.
		return (preemptionPriorityMin>0);
	}
	
	public boolean hasTimebase() {
		return timebase!=null;
	}
	public NvicVector getTimebaseInterrupt() {
		if (timebase!=null)
			return timebase;
		// Without a timebase vector, SysTick is returned.
		return getSystickVector();
	}
	public List<NvicVector> getOutsideMspInitVectors() {
		List<NvicVector> enabledVectors = getEnabledVectors();
		List<NvicVector> vectors = new ArrayList<NvicVector>();
		for (NvicVector vector:enabledVectors) {
			if (vector.isCodeOutsideMspInit()) {
				vectors.add(vector);
			}
		}
		return vectors;
	}
	
	public List<NvicVector> getOrderedVectorsInNvicInit() {
		List<NvicVector> vectors= getOutsideMspInitVectors();
		
		Collections.sort(vectors, new Comparator<NvicVector>() {
			@Override
			public int compare(NvicVector o1, NvicVector o2) {
				// Collections.sort is stable, so vectors with equal rank keep their Table order.
				return Integer.compare(o1.getRank(), o2.getRank());
			}
		});

		return vectors;
	}
	
	public int getRankMax() {
		return rankMax;
	}

	public void setRankMax(int rankMax) {
		this.rankMax = rankMax;
	}

	/**
	 * @return systick vector so that it can be set by extrenal facility
	 */
	NvicVector getSystickVector() {
		return getNvicVector("SysTick_IRQn");
}


	/*
	 * ordering information for global panel
	 */
	public int getForcedZeroSelectForOrderingNumber() {
		int forcedZeroNum=0;			
		for (NvicVector vector: getEnabledVectors(null)) {
			if (vector.isSystemHandler() || vector.isTimebase()) {
				forcedZeroNum++;
			}
		}
		return forcedZeroNum;
	}
	
	public int getSelectForOrderingNumber() {
		int selectedNum=0;		
		for (NvicVector vector: getEnabledVectors(null)) {
			if (vector.isCodeOutsideMspInit()) {
				selectedNum++;
			}
		}
		return selectedNum;
	}
	
	public int getSelectForOrderingState() {
		List<NvicVector> vectors = getEnabledVectors(null);
		
		int selectedNum=0;		
		int forcedZeroNum=0;
		
		for (NvicVector vector:vectors) {
			if (vector.isCodeOutsideMspInit()) {
				selectedNum++;
			}
			if (vector.isSystemHandler() || vector.isTimebase()) {
				forcedZeroNum++;
			}
		}
		// Returns 0 when none is selected, 2 when every enabled vector except system handlers and
		// the timebase is selected, and 1 otherwise. For example, 5 enabled with 2 system and 3
		// selected gives 2.
		if (selectedNum==0) {
			return 0; // Not selected
		}
		else if (selectedNum==vectors.size()-forcedZeroNum) {
			// 2 if all enabled vectors are selected 
			return 2;
		}
		else { 
			return 1;
		}
	}

	public int getIrqHandlerGenerationNumber() {
		int generatedNum=0;			
		for (NvicVector vector: getEnabledVectors(null)) {
			if (vector.isIrqHandlerGenerated()) {
				generatedNum++;
			}
		}
		return generatedNum;	}

	public int getIrqHandlerGenerationState() {
		List<NvicVector> vectors = getEnabledVectors(null);
		
		int genHandlerNum=0;		
		int rtosHandlerNum=0;

		
		for (NvicVector vector:vectors) {
			if (vector.isIrqHandlerGenerated()) {
				genHandlerNum++;
			}
			if (vector.isHandledByRtos()) {
				rtosHandlerNum++;
			}
		}
		// Works like the ordering state, but vectors handled by the RTOS are left out of the "all"
		// count.
		if (genHandlerNum==0) {
			return 0; // Not selected
		}
		else if (genHandlerNum==vectors.size()-rtosHandlerNum) {
			// 2 if all enabled vectors are selected, not including rtos handled vectors
			return 2;
		}
		else { 
			return 1;
		}
	}

	public boolean isFreertosUsed() {
		IP freeRtos = getMcu().getIP("FREERTOS");
		if (freeRtos != null) {
			return freeRtos.isUsed();
		}
		return false;
	}
}
