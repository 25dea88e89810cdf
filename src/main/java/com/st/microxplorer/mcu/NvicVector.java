package com.st.microxplorer.mcu;

import com.st.microxplorer.codegenerator.CodeGenerator;
import com.st.microxplorer.util.IMXSemaphore;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

/**
 * This class corresponds to an entry in the NVIC vector table of an MCU
 */
public class NvicVector implements Cloneable, Comparable, IMXSemaphore
{
	/**
	 * Name of the vector (IRQn name)
	 */
	private String name;
	/**
	 * Name of the IP connected with this vector
	 */
	private String ipName;
	/**
	 * used to identify vectors that have Dma Channels associated to their ids
	 */
	private boolean peripheralsAssociatedToDmaVector = false;
	/**
	 * Textual description of the vector
	 */
	private String Comment;
	/**
	 * Name of the function to handle specific irq (hal IP irq Handler)
	 */
	private String halHandler;
	/**
	 * Handler for a specific IP
	 */
	private String ipHandle = ""; // Full IP Handler
	/**
	 * Name of the generic irq handler program
	 */
	private String irqHandler = ""; // IRQHandler
	/**
	 * Information about extra parameter (ex: interrupt can be applied to
	 * different timer/serial handle) Hal Handler is stored as the first
	 */
	private String ExtraParam = "";
	/**
	 * Operation tells what code: -must be generated, -HalHandler or IP Handler
	 * must be called
	 */
	private String Operation = "";
	/**
	 * Hardware Priority is set by vector position in the vector table
	 */
	private int hardwarePriority = 0;
	/**
	 * Sub Interrupt Priority
	 */
	private int subPriority = 0;
	/**
	 * Preemption Interrupt Priority
	 */
	private int preemptionPriority = 0;
	/**
	 * True if this entry of the vector table is enabled
	 */
	private boolean Enable;
	/**
	 * True if priority can be configured (not configurable for NMI presently
	 * (or SysTick...))
	 */
	private boolean configurablePriority;
	/**
	 * True if this vector can be seen in the interrupt table
	 */
	private boolean Visible;
	/**
	 * True if the vector is used by the core and is independant of any
	 * peripheral (CLocks...)
	 */
	private boolean systemHandler = false;
	/**
	 * True if the way of generating code can not be an automatic one...
	 */
	private String irregular = "false"; // String to true is necessary
										// (interface when changing priority)
	/**
	 * Condition to enable this vector (often depends on the IP usage...)
	 */
	private String condition = null;
	/**
	 * Diagnostic if the vector is disabled
	 */
	private String diagnostic = null;
	/**
	 * True if the preemption priority has been modified by the user
	 */
	private boolean preemptionPriorityModifiedByUser = false;
	/**
	 * Condition that invalidates #condition (this vector must be disabled when
	 * #forceEnableCondition is valid)
	 */
	private String forceSetCondition = null;
	/**
	 * Diagnostic for the force set condition that is true
	 */
	private String forcedSetDiagnostic = null;
	/**
	 * Condition that validates #condition (this vector must be enabled when
	 * #forceDisableCondition is valid)
	 */
	private String forceResetCondition = null;
	/**
	 * Diagnostic for the force reset condition that is true
	 */
	private String forcedResetDiagnostic = null;
	/**
	 * Condition that generates a warning (but not a disabling)
	 */
	private String warningCondition = null;
	/**
	 * Diagnostic of the warning condition that is true
	 */
	private String warningDiagnostic = null;

	/**
	 * Is this vector the one used for the timebase
	 */
	private boolean timebase = false;

	/**
	 * Enables the generation of the code ouside the HAL_MspInit
	 */
	private boolean codeOutsideMspInit = false;
	/**
	 * Enables the generation of the code in the irq handler stm32f4xx_it.c
	 */
	private boolean irqHandlerGenerated = true;

	/**
	 * Call rank to generate code with respect to order of calls
	 */
	public int rank = 0;

	/**
	 * true if the vector has been enabled by an other peripheral and can not be
	 * disabled by the user
	 */
	private boolean forced = false;

	/**
	 * Usage of the FREERTOS API
	 */
	private boolean useOsFunctions = false;

	NVICService Service; // Handler to the MX service

	/**
	 * @brief	Creator of this representation of a corte M interrupt
	 * 
	 * @param	service: the service in charge for this item
	 * @param	name: the IRQ name
	 * @param	vectorNumber: position in the vector table
	 * @param	configurablePriority: a flag indicating if the priority of this interrupt is configurable
	 * @param	Comment: textual description
	 * @param	ipName: name of the IP associated with it
	 * @param	HalHandler: name to be used when calling the IP handler
	 * @param	Operation: indicates the processing to be done
	 * @param	ExtraParam: extra data used during the interrupt handler
	 * 
	 */
	public NvicVector(NVICService service, String name, int vectorNumber,
			boolean configurablePriority, String Comment, String ipName,
			String HalHandler, String Operation, String ExtraParam)
	{
		Service = service;
		this.name = name;
		hardwarePriority = (vectorNumber);
		this.configurablePriority = configurablePriority;
		this.Comment = Comment;
		Visible = true;
		this.ipName = ipName;
		halHandler = HalHandler;
		// USB wake-up vectors on the families listed in missingUsbWakeUpInterruptHalHandler get
		// their Operation replaced by "USB_WAKEUP". This must run before this.Operation is stored,
		// and before the irregular test below, which reads the same local.
		if(usbWakeUpVector())
		{
			if(missingUsbWakeUpInterruptHalHandler())
			{
				Operation = "USB_WAKEUP";
			}
		}
		this.Operation = Operation;
		this.ExtraParam = ExtraParam;
		// An empty ipName marks a system handler, except for the names matched by ipNotDescribed.
		// A system handler starts enabled, but an SVC vector does so only when the database
		// version supports it. A null ipName throws here.
		if (ipName.equals("") && ! ipNotDescribed())
		{
			// A system handler
			systemHandler = true;
			if(!isServiceCall() || isServiceCallSupported())
			{
				Enable = true;
			}
		}
		
		// With FreeRTOS, SysTick, PendSV and every peripheral vector start out using OS functions.
		// Other system handlers do not. Service must already be set, because the constructor calls
		// it.
		if (Service.freeRtosEnabled()&&(isSystick() || isPendableRequest() || !systemHandler))
		{
			useOsFunctions = true;
		}

		if (ipName.isEmpty()
				|| Operation.equals("DMA")
				|| Operation.equals("DMAF0")
				|| Operation.equals("DMAL0")
				|| Operation.equals("EXTI")
				|| Operation.equals("EXTI1")
				|| Operation.equals("nV")
				|| Operation.equals("6V")
				|| Operation.equals("3V")
				|| Operation.equals("2V1")
				|| Operation.equals("2V")
				|| Operation.equals("3H")
				|| Operation.equals("2H")
				|| Operation.equals("1H")
				|| Operation.equals("CAN_USB")
				|| Operation.equals("HRT")
				|| Operation.equals("SAI")
				|| Operation.equals("IF_HAL")
				|| Operation.equals("USB_WAKEUP")
				|| Operation.equals("DFSDM"))
		{
			// Always Irregular
			irregular = "true";
		}
	}

	public boolean isHandledByRtos()
	{
		if (Operation.equals("RTOS"))
		{
			return Service.checkCondition("S_FREERTOS");
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * @brief	Set the service associated to this interrupt
	 * 
	 * @param	Service: service in charge for this interrupt
	 * @rem i.e. NVICService
	 */
	public void setService(NVICService Service)
	{
		this.Service = Service;
	}
	
	/**
	 * @brief	Get the service associated to this interrupt
	 * 
	 * @return	the NVIC service associated to this interrupt
	 */
	public NVICService getNvicService()
	{
		return Service;
	}
	
	/**
	 * Set semaphore in parser
	 */
	public void setSemaphore()
	{
		Service.parser.addSemaphore(name, this);
	}
	
	/**
	 * @brief	Get the IP handler
	 *
	 * @return	the IP handle name associated to this interrupt
	 * @pre		#setIpHandle
	 */ 
	public String getIpHandle()
	{
		return ipHandle;
	}
	
	/**
	 * @brief	Get the IP handler
	 *
	 * @return	the IP handle name associated to this interrupt
	 * @note	#getIpHandle
	 */
	public String getIpHandler()
	{
		return ipHandle;
	}
	
	/**
	 * @brief	Set the IP handler associated to this interrupt
	 *
	 * @param	ipHandle: the name of the handler
	 */ 
	public void setIpHandle(String ipHandle)
	{
		this.ipHandle = ipHandle;
	}
	
	/**
	 * @brief	Get the visible flag of this interrupt
	 *
	 * @return	state of the Visible flag
	 */ 
	public boolean isVisible()
	{
		return Visible;
	}
	
	/**
	 * @brief	set the comment for this interrupt
	 *
	 * @param	cmt: text description of the interrupt
	 */ 
	public void setComment(String cmt)
	{
		Comment=cmt;
	}

	/**
	 * @brief	set the visible flag for this interrupt
	 * 
	 * @param	enable: true to make it visible
	 */
	public void setVisible (boolean enable)
	{
		Visible=enable;
	}


	
	/**
	 * @brief	check if it is a vector associated to a peripheral that has not been described in the MX DB
	 * 
	 * @return	true if this interrupt can not be linked to an IP in MX DB
	 */
	private boolean ipNotDescribed()
	{
		// These vectors have no IP name but are not treated as system handlers, so they do not
		// start enabled.
		return (name.contains("PVD") 
				|| name.contains("VDDIO2") 						
				|| name.contains("FLASH")
				|| name.contains("FPU"));
	}

	/**
	 * @brief	Check are we on the RCC interrupt
	 * 
	 * @return	true if this is the RCC interrupt
	 */
	public boolean isRccVector()
	{
		return name.equals("RCC_IRQn") || name.equals("RCC_CRS_IRQn") || name.equals("CRS_IRQn");
	}

	/**
	 * @brief get the irq handler name to be generated in stm32fxx_it
	 * @return	IRQ handler name
	 */
	public String getIrqHandler()
	{
		if (isNmi()) return "NMI_Handler";
		if (name.equals("HardFault_IRQn")) return "HardFault_Handler";
		if (name.equals("BusFault_IRQn")) return "BusFault_Handler";
		if (name.equals("UsageFault_IRQn")) return "UsageFault_Handler";
		if (name.equals("MemoryManagement_IRQn")) return "MemManage_Handler";
		if (isServiceCall()) return "SVC_Handler";
		if (isPendableRequest()) return "PendSV_Handler";
		if (isSystick()) return "SysTick_Handler";
		if (name.equals("DebugMonitor_IRQn")) return "DebugMon_Handler";

		if (name.equals("EXTI0_IRQn")) return "EXTI0_IRQHandler"; 
		if (name.equals("EXTI1_IRQn")) return "EXTI1_IRQHandler"; 
		if (name.equals("EXTI2_IRQn")) return "EXTI2_IRQHandler"; 
		if (name.equals("EXTI3_IRQn")) return "EXTI3_IRQHandler"; 
		if (name.equals("EXTI4_IRQn")) return "EXTI4_IRQHandler"; 

		// Drops the trailing "n" and appends "Handler": "USART1_IRQn" becomes "USART1_IRQHandler".
		// Names not ending in "IRQn" give a malformed name, and an empty name throws.
		return name.substring(0, name.length() - 1).concat("Handler"); //replace _IRQn with _IRQHandler
	}

	@Override
	public NvicVector clone()
	{
		// The clone is built through the constructor, so systemHandler, irregular and the initial
		// Enable are recomputed. The copied fields then overwrite them. timebase, forced,
		// ipHandle, the conditions and diagnostics, and peripheralsAssociatedToDmaVector keep
		// their constructor defaults in the clone.
		NvicVector ret = new NvicVector(Service, 
				name,
				hardwarePriority,
				configurablePriority,
				Comment,
				ipName,
				halHandler,
				Operation,
				ExtraParam);
		ret.subPriority = subPriority;
		ret.Enable = Enable;
		ret.Visible = Visible;
		ret.preemptionPriority = preemptionPriority;
		ret.preemptionPriorityModifiedByUser = preemptionPriorityModifiedByUser;
		ret.codeOutsideMspInit = codeOutsideMspInit;
		ret.irqHandlerGenerated = irqHandlerGenerated;
		ret.rank = rank;
		ret.useOsFunctions = useOsFunctions;
		return ret;
	}

	public int getEffectivePriority()
	{
		// Sort key for compareTo: preemption, then sub-priority, then vector position. For example
		// preemption 2, sub 1 and vector 37 give 21037. The order stays lexicographic only while
		// subPriority stays below 10 and hardwarePriority below 1000.
		return preemptionPriority * 10000 + subPriority * 1000 + hardwarePriority;
	}

	/**
	 * @brief	Get the code that is generated in SMF32xxx_it for this interrupt
	 * @return	the code associated to the interrupt handler
	 */
	public String getHalHandler()
	{
		// Operation codes are tested before the name special cases. A vector named SysTick_IRQn
		// with, say, Operation "HAL" returns halHandler, not the SysTick code.
		String c = "";

		if (Operation.equals("3V"))
		{
			c = GenericGenerator3V();
		}
		else
		if (Operation.equals("2V"))
		{
			c = GenericGenerator2V();
		}
		else
		if (Operation.equals("nV"))
		{
			c = GenericGenerator_nV();
		}
		else
		if (Operation.equals("6V"))
		{
			c = GenericGenerator6V(); // ADC
		}
		else
		// 3 handlers
		if (Operation.equals("3H"))
		{
			c = GenericGenerator3H();
		}
		else
		if (Operation.equals("W1"))
		{
			c = getWhile1(); // ERROR HANDLER
		}
		else
		if (Operation.equals("DMAF0"))
		{
			c = buildDmaF0();
		}
		else
		if (Operation.equals("DMAL0"))
		{
			c = buildDmaL0();
		}
		else
		if (Operation.equals("HAL"))
		{
			// Returned as stored, with no argument list. NO_IP, WCI and NO_ARG instead append
			// "();".
			c = halHandler;
		}
		else
		if (Operation.equals("IF_HAL"))
		{
			c = GenericGeneratorConditionalHalHandler();
		}
		else
		if (Operation.equals("EXTI"))
		{
			c = GenericGeneratorExti();
		}
		else
		if (Operation.equals("NO_IP"))
		{
			c = halHandler + "();";
		}
		else
		if (Operation.equals("2H_NO_IP"))
		{
			c = GenericGenerator2H_NO_IP();
		}
		else
		if (Operation.equals("WCI"))
		{
			c = halHandler + "();";
		}
		else
		if (Operation.equals("NO_ARG"))
		{
			c = halHandler + "();";
		}
		else
		if (Operation.equals("2H"))
		{
			c = GenericGenerator2H();
		}
		else
		if (Operation.equals("1H"))
		{
			c = GenericGenerator1H();
		}
		else
		if (Operation.equals("USB"))
		{
			c = getUsbHandler(ipName);
		}
		else
		if (Operation.equals("DMA")) // DMA stream handler
		{
			c = buildDmaIsr(halHandler);
		}
		else
		if (Operation.equals("SAI"))
		{
			c = buildSaiIsr(ipName);
		}
		else
		if (Operation.equals("2V1"))
		{
			c = GenericGenerator2V1();
		}
		else
		if (Operation.equals("CAN_USB"))
		{
			c = GenericGeneratorCAN_USB();
		}
		else
		if (Operation.equals("USB_WAKEUP"))
		{
			c = GenericGeneratorUsbWakeUp();
		}
		else
		if (Operation.equals("DFSDM"))
		{
			c = buildDfsdmIsr();
		}
		else
		if (Operation.equals("STANDARD"))
		{
			c = GenericGeneratorForStandardCode();
		}
		else
		if (Operation.equals("EXTI1"))
		{
			c = GenericGeneratorExtiTsc();
		}
		else
		if (Operation.equals("HRT"))
		{
			c = GenericGenerator2P();
		}
		else
		if (isSystick())
		{
			c = generateSysTickCode();
		}
		else
		if (name.equals("HASH_RNG_IRQn"))
		{
			c = "HAL_RNG_IRQHandler(&hrng);";
		}
		else
		if (name.equals("SDIO_IRQn"))
		{
			c= "HAL_SD_IRQHandler(&hsd);";
		}
		else
		if (name.equals("TIM6_DAC_IRQn"))
		{
			c = buildTim6DacIsr();
		}
		else
		if (name.equals("FSMC_IRQn"))
		{
			c = buildFmscIsr("FSMC");
		}
		else
		if (name.equals("FMC_IRQn"))
		{
			c = buildFmscIsr("FMC");
		}
		else
		if (halHandler.isEmpty())
		{
			// Standard handler
			c = "HAL_" + getHalMode() + "_IRQHandler";
		}
		else
		{
			c = halHandler; // particular handler
		}

		return c;
	}

	/**
	 * @brief	Get the HAL mode associated to this interrupt
	 * 
	 * @return	the HAL mode name 
	 */
	private String getHalMode()
	{
		// "USART1_IRQn:Interrupt" gives "USART1", which is then resolved to a HAL mode such as
		// "UART".
		String[] names = name.split(":"); // this way because of compatibility when a MX xml was used with name:Interrupt
		String[] nameParts = names[0].split("_");
		String instanceName = nameParts[0];
		return getHalMode(instanceName);
	}

	/**
	 * @brief	Get the algorithmic vector comment
	 *
	 * @return	the comment used for this interrupt
	 **/
	public String getComment()
	{
		return Comment;
	}

	/**
	 * @brief	Get the IPname associated to this interrupt
	 * 
	 * @return	The current associated IP name
	 **/
	public String getIpName()
	{
		return ipName;
	}

	/**
	 * @brief	Forcibly modify the name of the interrupt
	 * 
	 * @param	vectorName: new vector name
	 */
	public void setName(String vectorName)
	{
		name=vectorName;
	}

	/**
	 * @brief	Get the interrupt priority in the vector table
	 * 
	 * @return	The index in the vector table
	 */
	public Integer getHardwarePriority()
	{
		return hardwarePriority;
	}

	/**
	 * @brief	Check for a priority associated to this interrupt to be configurable
	 * 
	 * @return	true to inform this interrupt has a configurable priority
	 */
	public boolean isPriorityConfigurable()
	{
		return configurablePriority;
	}

	/**
	 * @brief	Tells if this interrupt is associated to an IP
	 * 
	 * @param	instanceName: name of the IP associated to this interrupt
	 * 
	 * @return	true if the interrupt is associated to the IP
	 */
	public boolean containsInstance(String instanceName)
	{
		// Exact match per comma-separated entry: "TIM1" does not match "TIM15".
		for(String name : ipName.split(","))
		{
			if (name.equals(instanceName)) return true;
		}
		return false;
	}
	/**
	 * @brief	Verify if this interrupt is still enabled after an IP configuration has change...
	 * 
	 * @return	true if this interrupt is still enabled for a given IP configuration
	 */
	protected boolean checkIfStillEnabled()
	{
		// In debug mode the enable state is returned untouched. DMA, EXTI and RCC vectors and the
		// timebase are never auto-disabled here.
		if (Service.debug)
			return Enable;
		else
		if (Enable && !ipName.isEmpty() && !ipName.contains("DMA") && !ipName.contains("EXTI") && !ipName.contains("RCC"))
		{
			if (isTimebase())
				return Enable;
			// The vector stays enabled if any HAL-supported entry of the MCU list, other than the
			// NVIC and DMA services, is one of this vector's instances.
			for(IP ip : Service.getMcu().getListOfIP())
			{
				if (!(ip instanceof NVICService)
						&& !(ip instanceof DMAService)
						&& ip.isHalSupported()
						&& containsInstance(ip.getInstanceName())) return true;
			}
			// Disable before resetPriority, which acts only on a disabled vector.
			setEnableAndHandleUsbInterrupts(false);
			resetPriority();
		}
		return Enable;
	}

	protected void resetPriority()
	{
		if (!Enable) 
		{
			// 0 without OS functions. With them, the service minimum, so an OS-using vector never
			// drops below it.
			preemptionPriority = getPreemptionPriorityMin();
			subPriority=0;
		}



	}

	@Override
	public String getName()
	{
		return name;
	}

	
	/**
	 * @brief	Enable/disable interrupts
	 * 
	 * @param	enabled: true to enable the interrupt, false to disable it
	 * @param	instanceName: name of the IP associated with this interrupt
	 * @param	warning: if true forced enabling/disabling will produce a warning
	 * 
	 * @todo	check instanceName usefulness or remove it
	 */
	public void setInterruptEnabledFromUi(boolean enabled, String instanceName, boolean warning)
	{
		// System handlers cannot be toggled from the UI.
		if (isSystemHandler()) {
			return;
		}
		if (Enable != enabled)
		{
			// The state changes first; a true force condition only produces a warning and does not
			// undo the change.
			setEnableAndHandleUsbInterrupts(enabled);
			if (warning)
			{
				if (enabled)
				{
					if (hasForceResetCondition() && isForceResetConditionTrue())
					{
						Service.setWarning(this.getName()+" " + getForcedResetDiagnostic() + ".");
					}
				}
				else
				{
					if (hasForceSetCondition() && isForceSetConditionTrue())
					{
						Service.setWarning(this.getName()+" " + getForcedSetDiagnostic() + ".");
					}
				}
			}

			Service.setModified();
		}
	}
	  /**
	   * @brief	Enable/disable interrupts
	   * 
	   * @param	enabled: true to enable the interrupt, false to disable it
	   * 
	   */
	 public void setInterruptEnabled(boolean enabled) {
		 if(isSystemHandler()) {
			 return;
		 }
		 if(Enable != enabled) {
		 setEnableAndHandleUsbInterrupts(enabled);
		 Service.setModified();
		 }
		 }


	/**
	 * @brief	Get the preemption interrupt priority
	 * 
	 * @return	Priority of preemption
	 */
	public int getInterruptPreemptionPriority()
	{
		return preemptionPriority;
	}

	/**
	 * @brief	Get the sub-priority associated to this interrupt
	 * 
	 * @return	the sub-priority
	 */
	public int getInterruptSubPriority()
	{
		return subPriority;
	}

	/**
	 * @brief	Set the preemption priority attached to this interrupt
	 * 
	 * @param	preemptionPriority: the task break order
	 */
	public void setInterruptPreemptionPriority(int preemptionPriority)
	{
		// Non-configurable vectors ignore the request silently.
		if (!isPriorityConfigurable())
			return;

		int previousPriority = this.preemptionPriority;
		this.preemptionPriority = preemptionPriority;

		if (preemptionPriority != previousPriority)
		{
			Service.setModified();
		}
	}

	/**
	 * @brief	Set the sub-priority associated to this interrupt
	 * 
	 * @param	subPriority: value to be assigned
	 */
	public void setInterruptSubPriority(int subPriority)
	{
		int previousPriority = this.subPriority;
		this.subPriority = subPriority;

		if (previousPriority != subPriority)
		{
			Service.setModified();
		}
	}
	/**
	 * @brief	Configure the main setting bound to this interrupt
	 * 
	 * @param	enable: Enable flag
	 * @param	preemptionPriority: value to be assigned
	 * @param	subPriority: value to be assigned
	 * @param	preemptionPriorityModified: if the preemption priority has been modified
	 * @param	useFreeRtosApi: if this interrupt will use FreeRTOS API
	 */
	protected void setInterruptParameters(boolean enabled, int preemptionPriority, int subPriority, boolean preemptionPriorityModified, boolean useFreeRtosApi)
	{
		// Bypasses the configurable-priority check and the USB handling of the enable path.
		// setModified fires only for changes to enable or either priority; the user-modified and
		// OS flags change silently.
		Boolean oldEnabled = Enable;
		int oldPreemptionPriority = this.preemptionPriority;
		int oldSubPriority = this.subPriority; 

		Enable = enabled;
		this.subPriority = subPriority;
		this.preemptionPriority = preemptionPriority;
		preemptionPriorityModifiedByUser = preemptionPriorityModified;

		useOsFunctions  = useFreeRtosApi;
		if(oldPreemptionPriority != this.preemptionPriority 
				|| oldSubPriority != this.subPriority 
				|| oldEnabled != Enable)
		{
			Service.setModified();
		}
	}



	/**
	 * @brief	compare 2 interrupt with respect to their effective priority
	 * @note	used with sort/qsort/etc.
	 */
	@Override
	public int compareTo(Object o)
	{
		// null compares as greater, so it sorts after every vector. A non-NvicVector argument
		// throws ClassCastException.
		if (o == null)
		{
			return -1;
		}
		return Integer.compare(getEffectivePriority(), ((NvicVector)o).getEffectivePriority());
	}

	/**
	 * @brief	Generate code related to SysTick interrupts
	 * 
	 * @return	the C-code to be associated to SysTick handled
	 */
	String generateSysTickCode()
	{
		String c = "";
		// HAL_IncTick is generated only when no other timebase drives the tick.
		if (!Service.hasTimebase())
		{
			c += "HAL_IncTick();\n";
			c += "#t";
		}

		if (Service.ipIsUsed("FREERTOS"))
		{
			// The V8 semaphore selects osSystickHandler; otherwise the scheduler state is checked
			// inline before xPortSysTickHandler.
			if (Service.semaphoreSet("S_FREERTOS_V8"))
			{
				 c+= "osSystickHandler();\n";
			}
			else
			{
				c += "if (xTaskGetSchedulerState() != taskSCHEDULER_NOT_STARTED) {\n"
						+ "#t" + "#t" + "xPortSysTickHandler();\n"
						+ "#t" + "}\n";
			}
		}
		else
		{
			c += "HAL_SYSTICK_IRQHandler();\n";
		}

		return c;
	}


	private String GenericGeneratorForStandardCode()
	{
		return halHandler + "(&" + ipHandle.toLowerCase() + ");";
	}


	private String GenericGenerator2V()
	{
		// v keeps the original names for the handle, while instanceNames is stripped to the HAL
		// name. "TIM3" gives HAL_TIM_IRQHandler(&htim3).
		String[] instanceNames = ipName.split(",");
		String[] v = ipName.split(","); //not transform the string
		boolean[] usedIps = new boolean[instanceNames.length];
		for (int i=0;i<instanceNames.length;i++)
		{
			boolean isUsed = Service.ipIsUsed(instanceNames[i]);
			boolean isTimebaseIp=false;
			// The timebase instance counts as used even when no peripheral mode uses it.
			if(!isUsed && isTimebase() && (instanceNames[i].equals(Service.timebaseIp)))
				isTimebaseIp =true;
				
			
			
			usedIps[i]=isUsed || isTimebaseIp;
		}

		for (int i = 0; i < instanceNames.length; i++)
		{
			// Removes at most two trailing digits, one at a time: "TIM20" becomes "TIM".
			if (instanceNames[i].matches(".*[0-9]+"))                                   //TIM1 TIM20
			{
				instanceNames[i] = instanceNames[i].substring(0, instanceNames[i].length() - 1); //TIMx  TIMxx
				if (instanceNames[i].matches(".*[0-9]+"))
					instanceNames[i] = instanceNames[i].substring(0, instanceNames[i].length() - 1); //TIM
			}
		}
		String code = "";
		for (int i = 0; i < instanceNames.length; i++)
		{
			if (usedIps[i])
			{
				if(!code.isEmpty())
					code +="\n#t";
				code += getHalName(instanceNames[i]) + "(&h" + v[i].toLowerCase() + ");";// TIM3: code = HAL_TIM_IRQHandler(&htim3); 
			}
		}
		return code;
	}

	private static String[] emptyStringArray(int number)
	{
		String[] stringArray = new String[number];
		for(int i=0; i<number; i++ ) stringArray[i] = "";
		return stringArray;
	}
	
	private String GenericGenerator_nV()
	{
		// ipName, ExtraParam (handles) and halHandler (modes) are matched by position. A non-empty
		// ExtraParam or halHandler must have at least as many entries as ipName.
		String[] instanceNames = ipName.split(",");
		String[] instanceHandles = emptyStringArray(instanceNames.length);
		if( ! ExtraParam.isEmpty() ) instanceHandles = ExtraParam.split(",");
		String[] halModes = emptyStringArray(instanceNames.length);
		if( ! halHandler.isEmpty() ) halModes = halHandler.split(",");
		boolean[] usedIps = new boolean[instanceNames.length];
		for (int i = 0; i < instanceNames.length; i++)
		{
			usedIps[i] = Service.ipIsUsed(instanceNames[i]);
			if (usedIps[i] && halModes[i].isEmpty()) halModes[i] = getHalMode(instanceNames[i]);
			// Derived handle: "USART2" in asynchronous mode gives "uart2", emitted as
			// HAL_UART_IRQHandler(&huart2).
			if (usedIps[i] && instanceHandles[i].isEmpty()) instanceHandles[i] = getHalMode(instanceNames[i]).toLowerCase()+getInstanceNumber(instanceNames[i]);
		}

		String code = "";
		for (int i = 0; i < instanceNames.length; i++)
		{
			if (usedIps[i] && generateInterrupt(instanceNames[i]))
			{
				if (!code.isEmpty()) code += "\n#t";
				code += getHalName(halModes[i]) + "(&h" + instanceHandles[i].toLowerCase() + ");";
			}
		}
		return code;
	}

	private String GenericGenerator2V1()
	{
		String[] instanceNames = ipName.split(",");
		
		String[] instanceHandles;
		if(ExtraParam.isEmpty()) {
			
			// Lowercase a copy, so instanceNames keeps its case for ipIsUsed and getIP below.
			instanceHandles = instanceNames.clone();
			
			for(int i = 0; i< instanceHandles.length;i++) 
			{
				instanceHandles[i] = instanceHandles[i].toLowerCase();
			}
		}
		else //not empty
		{
			instanceHandles = ExtraParam.split(",");
		}
		String[] halModes = halHandler.split(",");// could be NONE
		boolean[] usedIps = new boolean[instanceNames.length];
		for (int i=0;i<instanceNames.length;i++)
		{
			boolean isUsed = Service.ipIsUsed(instanceNames[i]);
			boolean isTimebaseIp=false;
			if(!isUsed && isTimebase() && (instanceNames[i].equals(Service.timebaseIp)))
				isTimebaseIp =true;
			usedIps[i]=isUsed || isTimebaseIp;
		}
		
		// special handling for sync uart
		for(int i = 0 ; i<halModes.length;i++)
		{
			
			// A synchronous UART is driven as USART. Only the last character of the handle
			// survives as the number, so "uart3" becomes "usart3".
			if(halModes[i].equals("UART") && i <instanceNames.length && i<instanceHandles.length)
			{
				IP ip = Service.getMcu().getIP(instanceNames[i]);
				if(ip != null)
				{
					List<Mode> modes = ip.getModesSet();
					if(!modes.isEmpty() && modes.get(0).getInternalName().equals("Synchronous"))
					{
						halModes[i] = "USART";
						// the handle becomes usartN, keeping the instance number
						instanceHandles[i] = "usart" + instanceHandles[i].charAt( instanceHandles[i].length()-1 );
					}
				}
			}
		}

		
		
		String code = "";
		for (int i = 0; i < instanceNames.length; i++)
		{
			// A "NONE" mode entry keeps a listed instance out of the generated code.
			if (usedIps[i] && !halModes[i].equals("NONE") && generateInterrupt(instanceNames[i]))
			{
				if (!code.isEmpty()) code += "\n#t";
				code += getHalName(halModes[i]) + "(&h" + instanceHandles[i] + ");";
			}
		}
		return code;
	}

	private String GenericGeneratorCAN_USB()
	{
		String[] instanceNames = ipName.split(",");
		String[] instanceHandles = ExtraParam.split(",");
		String[] halModes = halHandler.split(",");
		boolean[] usedIps = new boolean[instanceNames.length];
		for (int i=0;i<instanceNames.length;i++)
		{
			usedIps[i]=Service.ipIsUsed(instanceNames[i]);
		}
		for(int i=0;i<instanceNames.length;i++) {
			if (usedIps[i] && instanceNames[i].equals("USB")) {
				// The USB call is left out when the USB interrupts are remapped to other vectors.
				usedIps[i] = !Service.isUsbInterruptsRemapped();
			}
		}
		String code = "";
		for (int i = 0; i < instanceNames.length; i++)
		{
			if (usedIps[i])
			{
				if (!code.isEmpty()) code += "\n#t";
				code += getHalName(halModes[i]) + "(&h" + instanceHandles[i] + ");";
			}
		}
		return code;
	}

	private String GenericGenerator3V()
	{
		String[] instanceNames = ipName.split(",");
		// At most four handles are taken from ExtraParam and extra entries are ignored. An ipName
		// with more than four entries overflows this array.
		String[] instanceHandles = {"","","","",};
		int j=0;

		for (String s: ExtraParam.split(","))
		{
			if (j < 4)
			{
				instanceHandles[j] = s;
				j++;
			}
		}

		String[] halModes;
		if (halHandler.isEmpty())
			halModes = ipName.split(",");
		else
			halModes = halHandler.split(",");


		boolean[] usedIps = new boolean[instanceNames.length];
		for (int i=0;i<instanceNames.length;i++)
		{
			usedIps[i]=Service.ipIsUsed(instanceNames[i]);
			if (instanceHandles[i].isEmpty()) instanceHandles[i] = instanceNames[i];
		}

		String code = "";
		for (int i = 0; i < instanceNames.length; i++)
		{
			if (usedIps[i] && generateInterrupt(instanceNames[i]))
			{
				if (!code.isEmpty()) code += "\n#t";
				code += getHalName(halModes[i]) + "(&h" + instanceHandles[i].toLowerCase() + ");";
			}
		}
		return code;
	}

	private String getHalMode(String instanceName)
	{
		String halMode;
		// An SPI instance is reported as I2S when an HAL-supported I2S instance of the same number
		// exists: "SPI2" is looked up as "I2S2".
		if (instanceName.contains("SPI"))
		{
			instanceName =  instanceName.replace("SPI", "I2S");
			IP i2s = Service.getMcu().getIP(instanceName);
			if (i2s != null && i2s.isHalSupported())
			{
				halMode = "I2S";
			}
			else
			{
				halMode =  "SPI";
			}
		}
		else
			if (instanceName.contains("USART") || instanceName.contains("UART"))
			{
				// The instance must exist in the MCU; a failed lookup throws. Only the first
				// selected mode decides the HAL mode.
				IP ip = Service.getMcu().getIP(instanceName);
				List<Mode> modes = ip.getModesSet();
				String modeName ="";
				if(!modes.isEmpty())
					modeName = modes.get(0).getInternalName();
				switch(modeName)
				{
				case "IrDA":
					halMode =  "IRDA";
					break;
				case "Synchronous":
					halMode =  "USART";
					break;
				case "SmartCard":
				case "SmartCard_With_Clock":
					halMode =  "SMARTCARD";
					break;
				default:
					halMode = "UART";
				}
			}
			else
			{
				halMode = getIpName(instanceName);
			}
		return halMode;
	}

	/**
	 * Strips up to two trailing digits: "TIM16" gives "TIM", "ADC1" gives "ADC", "RTC" is
	 * unchanged.
	 */
	private String getIpName(String instanceName)
	{
		int numberSize = 0;
		if(instanceName.matches(".*[0-9][0-9]$"))
			numberSize = 2;
		else if(instanceName.matches(".*[0-9]$"))
			numberSize = 1;

		return instanceName.substring(0,instanceName.length()-numberSize);
	}

	/**
	 * Counterpart of getIpName: "TIM16" gives "16", "RTC" gives "".
	 */
	private String getInstanceNumber(String instanceName)
	{
		int numberSize = 0;
		if(instanceName.matches(".*[0-9][0-9]$"))
			numberSize = 2;
		else if(instanceName.matches(".*[0-9]$"))
			numberSize = 1;

		return instanceName.substring(instanceName.length() - numberSize, instanceName.length());
	}

	private String GenericGenerator6V()
	{
		String[] instanceNames = ipName.split(",");
		// Six slots by default. A non-empty ExtraParam or halHandler replaces them and must cover
		// every ipName entry.
		String[] instanceHandles = {"", "", "", "", "", ""};
		if( ! ExtraParam.isEmpty() ) instanceHandles = ExtraParam.split(",");
		String[] halModes = {"", "", "", "", "", ""};
		if( ! halHandler.isEmpty()) halModes = halHandler.split(",");
		boolean[] usedIps = new boolean[instanceNames.length];
		for (int i = 0; i < instanceNames.length; i++)
		{
			usedIps[i] = Service.ipIsUsed(instanceNames[i]);
			if (usedIps[i] && halModes[i].isEmpty()) halModes[i] = getHalMode(instanceNames[i]);
			if (usedIps[i] && instanceHandles[i].isEmpty()) instanceHandles[i] = getHalMode(instanceNames[i]).toLowerCase()+getInstanceNumber(instanceNames[i]);
		}

		String code = "";
		for (int i = 0; i < instanceNames.length; i++)
		{
			if (usedIps[i])
			{
				if (!code.isEmpty()) code += "\n#t";
				code += getHalName(halModes[i]) + "(&h" + instanceHandles[i].toLowerCase() + ");";
			}
		}
		return code;
	}   
	private String GenericGenerator2H()
	{
		//instanceNames = 1 instance
		String[] halModes = halHandler.split(",");
		// ipName holds a single instance. The first mode decides between the SMBus and I2C
		// handlers.
		List<Mode> lm = Service.getMcu().getIP(ipName).getModesSet();
		String realHandler2;
		String realHandler;
		String FlagInstance;
		if (lm.size() > 0 && lm.get(0).getInternalName().contains("SMBus"))
		{
			realHandler2 = "HAL_SMBUS_EV_IRQHandler";
			realHandler = "HAL_SMBUS_ER_IRQHandler";
			FlagInstance = "SMBUS";
		}
		else
		{
			realHandler2 = "HAL_I2C_EV_IRQHandler";
			realHandler = "HAL_I2C_ER_IRQHandler";
			FlagInstance = "I2C";
		}
		String code = "";
		
		// The generated code calls the error handler when the bus error, arbitration lost or
		// overrun flag is set in ISR, and the event handler otherwise.
		code += "if ("+ ipHandle.toLowerCase() +".Instance->ISR & ("+FlagInstance+"_FLAG_BERR | "+FlagInstance+"_FLAG_ARLO | " +FlagInstance+"_FLAG_OVR"+ ")) {" + "\n#t#t";
		code += realHandler +"(&" + ipHandle.toLowerCase() +");"+ "\n#t"+"} else {"+ "\n#t#t";//finished with errors or NACK flag
		code += realHandler2+"(&" + ipHandle.toLowerCase() +");"+ "\n#t"+"}";
		return code;
	}
	
	private String GenericGeneratorConditionalHalHandler()
	{
		// Returns the literal "NONE" when the ExtraParam condition is false. An empty ExtraParam
		// means unconditional.
		String code = "NONE";
		boolean condition = true;
		if( ! ExtraParam.isEmpty() ) {
			condition = Service.checkCondition(ExtraParam);
		}
		if( condition )
		{
			if(ipHandle.isEmpty()) {
				code = halHandler + "();";
				return code;
			}
			else
			{
				code = halHandler + "(&" + ipHandle.toLowerCase() + ");";
			}
		}

		return code;
	}

	private String GenericGenerator2H_NO_IP()
	{
		String[] halHandlers = halHandler.split(",");
		String code = "";
		for (int i = 0; i < halHandlers.length; i++)
		{
			if (!code.isEmpty()) code += "\n#t";
			code += halHandlers[i] + "();";
		}

		return code;
	}

	private String GenericGenerator1H()
	{
		//instanceNames = 1 instance
		String[] halModes = halHandler.split(",");
		String realHandler;
		List<Mode> lm = Service.getMcu().getIP(ipName).getModesSet();
		// For SMBus the second halHandler entry is used, so halHandler needs two entries then.
		if (lm.size() > 0 && lm.get(0).getInternalName().contains("SMBus"))
		{
			realHandler = getHalName(halModes[1]);
		}
		else
		{
			realHandler = getHalName(halModes[0]);
		}
		String code = "";
		code += realHandler+"(&" + ipHandle.toLowerCase() +");";
		return code;

	}

	private String GenericGenerator3H()
	{
		String instanceName = new String(ipName);
		String[] mxModes = ExtraParam.split(",");
		String[] halHandlers = halHandler.split(",");
		boolean[] usedHandlers = new boolean[halHandlers.length];
		List<Mode> modes = Service.getMcu().getIP(ipName).getModesSet();

		// ExtraParam lists one mode prefix per halHandlers entry. Each prefix is used as a regular
		// expression against the selected mode names.
		for (int i = 0; i < halHandlers.length; i++)
		{
			for(Mode mode : modes)
			{
				if (mode.getInternalName().matches(mxModes[i] + ".*"))
				{
					usedHandlers[i] = true;
					break;
				}
			}
		}

		// For an RTC timebase, each true condition enables the handler whose upper-case name
		// contains it without "RTC_" and "_INTERRUPT". "RTC_ALARM_INTERRUPT" gives "ALARM", which
		// matches "HAL_RTC_AlarmIRQHandler". condition must be non-null here.
		if (isTimebase() && ipName.contains("RTC"))
		{
			String[] conditions = condition.split("\\|");
			for (String cond: conditions)
			{
				if (Service.checkCondition(cond))
				{
					for (int i = 0; i < halHandlers.length; i++)
					{
						if ((halHandlers[i].toUpperCase()).contains(cond.replace("RTC_", "").replace("_INTERRUPT","")))
						{
							usedHandlers[i] = true;
							break;
						}
					}
				}
			}
		}


		String code = "";
		for (int i = 0; i < halHandlers.length; i++)
		{
			if (usedHandlers[i])
			{
				if (!code.isEmpty()) code += "\n#t";
				code += halHandlers[i] + "(&h" + instanceName.toLowerCase() + ");";
			}
		}

		return code;
	}

	String GenericGenerator2P()
	{
		String code;
		// Produces, for example, halHandler(&hhrtim1,<ExtraParam>); with ExtraParam copied
		// verbatim.
		code = halHandler + "(&h" + ipName.toLowerCase() +"," + ExtraParam + ");";
		return code;
	}

	protected int[] getFirstDmaChannelRange()
	{
		String sRange;
		// ExtraParam "1,3;4,5" gives {1,3}. Without ';' the whole string is the range.
		if( ExtraParam.contains(";")) {
			sRange = ExtraParam.split(";")[0];
		} else {
			sRange = ExtraParam;
		}
		return getRange( sRange );
	}

	private int[] getSecondDmaChannelRange()
	{
		// Without a second range, {-1,-1} matches no channel.
		String sRange = "-1,-1";
		if( ExtraParam.contains(";")) {
			sRange = ExtraParam.split(";")[1];
		}
		return getRange( sRange );
	}

	private int[] getDma1ChannelRange()
	{
		return getRange(ExtraParam.split(";")[0]);
	}

	private int[] getDma2ChannelRange()
	{
		// Requires a ';' in ExtraParam; buildDmaF0 checks for it before calling this.
		return getRange(ExtraParam.split(";")[1]);
	}

	protected int[] getDmaChannelRange(int controllerNumber)
	{
		if( controllerNumber == 1 ) {
			return getFirstDmaChannelRange();
		} else {
			return getSecondDmaChannelRange();
		}
	}

	// ExtraParam is the range of channel for this instance
	public int[] getExtiRange()
	{
		return getRange(ExtraParam);
	}

	protected int[] getRange(String minMax)
	{
		// "min,max", both inclusive; non-numeric text throws NumberFormatException.
		String[] sRange = minMax.split(",");
		int[] range = new int[2];
		range[0] = Integer.parseInt(sRange[0]);
		range[1] = Integer.parseInt(sRange[1]);
		return range;
	}


	public boolean extiRangeUsed()
	{
		int[] extiRange = getRange(ExtraParam);
		boolean[] extiUsed = Service.getUsedExti();

		// The range must lie within the getUsedExti array.
		for (int i = extiRange[0]; i <= extiRange[1]; i++)
		{
			if (extiUsed[i]) return true;
		}
		return false;
	}

	private String GenericGeneratorExti()
	{
		//NO IP declared for all EXTI
		int[] extiRange = getRange(ExtraParam);
		return buildExti(extiRange[0], extiRange[1]);
	}

	private String GenericGeneratorExtiTsc()
	{
		String[] instanceNames = ipName.split(",");
		int[] extiRange = getRange(ExtraParam);
		String[] halHandlers = halHandler.split(",");
		boolean[] usedIps = new boolean[instanceNames.length];
		for (int i=0;i<instanceNames.length;i++) usedIps[i]=Service.ipIsUsed(instanceNames[i]);

		String code = "";
		String extiCode = buildExti(extiRange[0], extiRange[1]); //if no relevant EXTI are built, returns ""
		if (!extiCode.isEmpty()) code += extiCode;

		// Only the second listed instance gets a HAL handler call; the EXTI lines come from the
		// ExtraParam range.
		if (usedIps[1])
		{
			if (!code.isEmpty()) code += "\n#t";
			code += getHalName(halHandlers[1]) + "(&h" + instanceNames[1].toLowerCase() + ");";
		}
		return code;
	}

	private String getUsbHandler(String ipName)
	{
		String c;
		boolean host = false;

		IP usb = Service.getMcu().getIP(ipName);
		for (Mode m : usb.getModesSet())
		{
			// Host mode wins as soon as any selected mode starts with "Host" or "OTG/Dual".
			if (!host) host = m.getInternalName().matches("Host.*");
			if (!host) host = m.getInternalName().matches("OTG/Dual.*");
		}

		if (host)
		{
			c = "HAL_HCD_IRQHandler";
		}
		else
		{
			c = "HAL_PCD_IRQHandler";
		}
		return c;
	}

	private boolean usbWakeUpVector()
	{
		return (name.contains("USB") || name.contains("OTG_FS") || name.contains("OTG_HS")) &&
				(name.contains("WKUP") || name.contains("WakeUp"));
	}

	private boolean missingUsbWakeUpInterruptHalHandler()
	{
		String familyName = Service.getMcu().getFamily();
		switch (familyName) {
		
		case "STM32F1":
		case "STM32F2":
		case "STM32F3":
		case "STM32F4":
		case "STM32F7":
		case "STM32L1": 
			return true;
		default: 
			return false;
		}
	}

	private String GenericGeneratorUsbWakeUp()
	{
		String code = reset_Cortex_SLEEPDEEP_Bit();
		if (name.contains("OTG"))
		{
			code += "\n#t";
			code += ungate_USB_OTG_PHY_Clock();
		}
		code += "\n#t";
		code += usbWakeupClearExtiFlag();
		return code;
	}

	private String reset_Cortex_SLEEPDEEP_Bit()
	{
		String code = "if ((&" + ipHandle + ")->Init.low_power_enable) {\n#t#t"+
				"/* Reset SLEEPDEEP bit of Cortex System Control Register */\n#t#t" +
				"SCB->SCR &= (uint32_t)~((uint32_t)(SCB_SCR_SLEEPDEEP_Msk | SCB_SCR_SLEEPONEXIT_Msk));\n#t#t"+
				"SystemClock_Config();\n#t"+
				"}";
		return code;
	}

	private String ungate_USB_OTG_PHY_Clock()
	{
		return "__HAL_PCD_UNGATE_PHYCLOCK(&" + ipHandle + ");";
	}

	private String usbWakeupClearExtiFlag()
	{
		String familyName = Service.getMcu().getFamily();
		String code = "/* Clear EXTI pending bit */\n#t";
		switch (familyName) {
		case "STM32F1":
			if (name.equals("OTG_FS_WKUP_IRQn"))
			{
				code += "__HAL_USB_OTG_FS_WAKEUP_EXTI_CLEAR_FLAG();";
			}
			else
			{
				if (name.equals("USBWakeUp_IRQn"))
				{
					code += "__HAL_USB_WAKEUP_EXTI_CLEAR_FLAG();";
				}
			}
			break;
		case "STM32F2":
		case "STM32F4":
		case "STM32F7":
			if (name.equals("OTG_FS_WKUP_IRQn"))
			{
				// Database versions older than 140 use the older clear-flag macro names.
				if (CodeGenerator.isDBversionOlderThan(140))
					code += "__HAL_USB_FS_EXTI_CLEAR_FLAG();";
				else
					code += "__HAL_USB_OTG_FS_WAKEUP_EXTI_CLEAR_FLAG();";
			}
			else
			{
				if (name.equals("OTG_HS_WKUP_IRQn"))
				{
					if (CodeGenerator.isDBversionOlderThan(140))
						code += "__HAL_USB_HS_EXTI_CLEAR_FLAG();";
					else
						code += "__HAL_USB_OTG_HS_WAKEUP_EXTI_CLEAR_FLAG();";
				}
			}
			break;
		case "STM32F3":
			if (name.equals("USBWakeUp_IRQn") || name.equals("USBWakeUp_RMP_IRQn"))
			{
				if (CodeGenerator.isDBversionOlderThan(140))
					code += "__HAL_USB_EXTI_CLEAR_FLAG();";
				else
					code += "__HAL_USB_WAKEUP_EXTI_CLEAR_FLAG();";
			}
			break;
		case "STM32L1":
			if (name.equals("USB_FS_WKUP_IRQn"))
			{
				if (CodeGenerator.isDBversionOlderThan(140))
					code += "__HAL_USB_EXTI_CLEAR_FLAG();";
				else
					code += "__HAL_USB_WAKEUP_EXTI_CLEAR_FLAG();";
			}
			break;
		default: 
			break;
		}
		return code;
	}

	/**
	 * Only the first halHandler entry is used. Range 5..9 with lines 5 and 7 in use yields two
	 * calls, with GPIO_PIN_5 and GPIO_PIN_7.
	 */
	private String buildExti(int first, int last)
	{
		boolean[] extiUsed = Service.getUsedExti();
		String[] halHandlers = halHandler.split(",");
		String code = "";
		for (int i = first; i <= last; i++)
		{
			if (extiUsed[i])
			{
				if (!code.isEmpty()) code += "\n#t";
				code += halHandlers[0] + "(GPIO_PIN_"+ String.format("%d",i) + ");";
			}
		}

		return code;
	}

	private String buildDmaIsr(String Instance)
	{
		// halHandler "DMA2" with ExtraParam "3" looks up "DMA2_Stream3". A memory-to-memory
		// request adds "_dma2_stream3" to the handle name.
		String name = Instance + "_Stream" + ExtraParam;
		DMAService dma = Service.getDMAService();
		DMARequestConfig r;
		String code = "";

		r = dma.getRequestConfig(name);

		if (r != null)
		{
			if (!r.getRequestName().equals("MEMTOMEM"))
			{
				code += "HAL_DMA_IRQHandler(&hdma_" + r.getCCodeRequestName() + ");";
			}
			else
			{
				code += "HAL_DMA_IRQHandler(&hdma_" + r.getCCodeRequestName() + "_" + name.toLowerCase() + ");";
			}
		}

		return code;
	}

	private String buildDmaF0()
	{
		DMARequestConfig r;
		DMAService dma = Service.getDMAService();
		List<String> flows = dma.getUsedFlowNames();// "DMA1_Channel1"
		// Without ';' there is a single controller range, handled like L0.
		if(!ExtraParam.contains(";")) return buildDmaL0();


		int[] minMax1 = getDma1ChannelRange();
		int min1 = minMax1[0];
		int max1 = minMax1[1];

		int[] minMax2 = getDma2ChannelRange();
		int min2 = minMax2[0];
		int max2 = minMax2[1];

		String[] halHandlers = halHandler.split(",");
		String controller1 = halHandlers[0];
		String controller2 = halHandlers[1];

		String code = "";
		for (String flow : flows)
		{
			r = dma.getRequestConfig(flow);
			// Flow names look like "DMA1_Channel1". substring(7) skips "Channel" and leaves "1";
			// other formats throw.
			int channel = Integer.parseInt(flow.split("_")[1].substring(7));
			String controller = flow.split("_")[0];

			// A channel counts only if it falls in a range and its controller matches the
			// halHandler entry for that range.
			if (((channel >= min1) && (channel <= max1) && controller.equals(controller1))
					|| ((channel >= min2) && (channel <= max2 && controller.equals(controller2))))
			{
				if (r != null)
				{
					if (!code.isEmpty()) code += "\n#t";
					if (!r.getRequestName().equals(DMAService.memToMem))
					{
						code += "HAL_DMA_IRQHandler(&hdma_" + r.getCCodeRequestName() + ");";
					}
					else
					{
						code += "HAL_DMA_IRQHandler(&hdma_" + r.getCCodeRequestName() + "_" + flow.toLowerCase() + ");";
					}
				}
			}
		}
		return code;
	}

	private String buildDmaL0()
	{
		DMARequestConfig r;
		DMAService dma = Service.getDMAService();
		List<String> flows = dma.getUsedFlowNames();// "DMA1_Channel1"
		int[] minMax = getRange(ExtraParam);
		int min = minMax[0];
		int max = minMax[1];

		String code = "";
		for (String flow : flows)
		{
			r = dma.getRequestConfig(flow);
			int chan = Integer.parseInt(flow.split("_")[1].substring(7));
			String instance = flow.split("_")[0];
			// halHandler must equal the controller prefix, for example "DMA1".
			if ((chan >= min) && (chan <= max) && halHandler.equals(instance))
			{
				if (r != null)
				{
					if (!code.isEmpty()) code += "\n#t";
					if (!r.getRequestName().equals(DMAService.memToMem))
					{
						code += "HAL_DMA_IRQHandler(&hdma_" + r.getCCodeRequestName() + ");";
					}
					else
					{
						code += "HAL_DMA_IRQHandler(&hdma_" + r.getCCodeRequestName() + "_" + flow.toLowerCase() + ");";
					}
				}
			}
		}
		return code;
	}

	private String buildSaiIsr(String name)
	{
		IP ip = Service.getMcu().getIP(name);
		List<Mode> modes = ip.getModesSet();
		String mode1Name="";
		if (modes.size()>0)
		{
			mode1Name = modes.get(0).getInternalName();
		}
		String mode2Name="";
		if (modes.size()>1)
		{
			mode2Name = modes.get(1).getInternalName();
		}

		boolean sai_a = false;
		boolean sai_b = false;

		if (mode1Name.contains("SAI_A")) sai_a = true;
		if (mode1Name.contains("SAI_B") || mode2Name.contains("SAI_B")) sai_b = true;

		String[] handler_instances = halHandler.split(",");
		String code = "";

		// halHandler holds the function, then the block A handle suffix, then the block B one.
		// Block B is detected in either of the first two modes, block A only in the first.
		if (sai_a && sai_b && handler_instances.length > 2)
		{

			code += handler_instances[0] + "(&h" + handler_instances[1] + ");\n#t";
			code += handler_instances[0] + "(&h" + handler_instances[2] + ");";

		}
		else
			if (sai_a && !sai_b && handler_instances.length > 1)
			{
				code += handler_instances[0] + "(&h" + handler_instances[1] + ");";
			}
			else if (!sai_a && sai_b && handler_instances.length > 2)
			{
				code += handler_instances[0] + "(&h" + handler_instances[2] + ");";
			}
		return code;
	}

	private String buildTim6DacIsr()
	{
		//interrupt TIM6
		String[] vv = halHandler.split(",");
		boolean[] is;
		String[] v ;
		String[] instanceNames = ipName.split(",");
		v = ipName.split(",");
		boolean[] usedIps = new boolean[instanceNames.length];
		for (int i=0;i<instanceNames.length;i++)
		{
			// A timebase vector marks every instance used. The second instance is then re-decided
			// below from its modes.
			usedIps[i]=Service.ipIsUsed(instanceNames[i]) || isTimebase();
			if (instanceNames[i].matches(".*[0-9]+"))
			{
				instanceNames[i] = instanceNames[i].substring(0, instanceNames[i].length() - 1);
				if (instanceNames[i].matches(".*[0-9]+"))
					instanceNames[i] = instanceNames[i].substring(0, instanceNames[i].length() - 1);
			}
		}

		// The lookup uses the stripped name, for example "DAC" for "DAC1".
		List<Mode> lm = Service.getMcu().getIP(instanceNames[1]).getModesSet();

		// the second instance is used only if one of its modes matches a handler name
		usedIps[1]=false;
		for (Mode mode : lm)
		{
			if (mode.getInternalName().contains(vv[0]))
			{
				usedIps[1]=true;
			}
			if (mode.getInternalName().contains(vv[1]))
			{
				usedIps[1]=true;
			}
		}

		is = usedIps;

		String c = "";
		if (is[1] && !is[0])
		{
			c += "HAL_" + instanceNames[1] + "_IRQHandler(&h" + v[1].toLowerCase() + ");";
		}
		else
			if (is[1] && is[0])
			{
				// When both are used, the second instance's call is emitted before the first's.
				c += "HAL_" + instanceNames[1] + "_IRQHandler(&h" + v[1].toLowerCase() + ")" + ";\n#t";
				c += "HAL_" + instanceNames[0] + "_IRQHandler(&h" + v[0].toLowerCase() + ");";
			}
			else
				if (!is[1] && is[0])
				{
					c += "HAL_" + instanceNames[0] + "_IRQHandler(&h" + v[0].toLowerCase() + ");";
				}

		return c;
	}

	private String buildFmscIsr(String fmc)
	{
		IP ip = Service.getMcu().getIP(fmc);

		List<String> memories = ip.getListOfMemoriesWithInterrupt();

		String code = "";

		for (String mem : memories)
		{
			if (!code.isEmpty()) code += "\n#t";
			if (mem.contains("NAND1"))
			{
				code += "HAL_NAND_IRQHandler(&hnand1);";
			}
			else if (mem.contains("NAND2"))
			{
				code += "HAL_NAND_IRQHandler(&hnand2);";
			}
			else if (mem.contains("SDRAM1"))
			{
				code += "HAL_SDRAM_IRQHandler(&hsdram1);";
			}
			else if (mem.contains("SDRAM2"))
			{
				code += "HAL_SDRAM_IRQHandler(&hsdram2);";
			}
			else if (mem.contains("PCCARD"))
			{
				code += "HAL_PCCARD_IRQHandler(&hpccard);";
			}
		}
		return code;
	}

	private String buildDfsdmIsr()
	{
		String code = "";

		code = halHandler + "(&" + ExtraParam + ");";
		return code;
	}

	private String getHalName(String st)
	{
		String c;

		c = "HAL_" + st + "_IRQHandler";

		return c;
	}

	private String getWhile1()
	{
		return "while (1)\n#t{\n#t}";
	}

	@Override
	public double getValue()
	{
		// Semaphore value: 1 when enabled, 0 otherwise.
		return Enable ? 1 : 0;
	}

	public boolean isSystemHandler() {

		return systemHandler;
	}

	protected String getExtraParam()
	{
		return ExtraParam;
	}

	protected boolean isAvailable()
	{
		// isSelectable is called first for its side effect. A false condition disables the vector
		// and zeroes its priorities even when a diagnostic makes it count as available.
		boolean selectable = isSelectable();
		if (diagnostic != null)
		{
			return true;
		}
		else
		{
			return selectable;
		}
	}

	public boolean isSelectable()
	{
		boolean selectable = Service.checkCondition(condition);
		if (!selectable)
		{
			// This goes through setInterruptParameters, so it skips the USB remap handling and the
			// clearing of forced and codeOutsideMspInit that setEnableAndHandleUsbInterrupts does.
			setInterruptParameters(false, 0, 0, false, false);
		}

		return selectable;
	}

	protected void setCondition(String condition)
	{
		this.condition = condition;
	}

	public String getDiagnostic()
	{
		return diagnostic;
	}

	protected void setDiagnostic(String diagnostic)
	{
		this.diagnostic = diagnostic;
	}

	public boolean isEnabled()
	{
		return Enable;
	}

	public boolean getEnable()
	{
		return Enable;
	}

	private void setEnableAndHandleUsbInterrupts(boolean Enable)
	{
		this.Enable= Enable;
		// Disabling also clears codeOutsideMspInit and forced and restores irqHandlerGenerated to
		// true. The next enable therefore starts from those defaults.
		if (!Enable)
		{
			setCodeOutsideMspInit(false);
			setIrqHandlerGenerated(true);
			setForced(false);
		}
		
		// Special handling in case of USB (interrupt remap or which interrupts to enable)
		if(ipName.contains("USB"))
			Service.handleRemappableUsbInterrupts(this.name, Enable); 
	}

	
	protected void setEnable(boolean Enable)
	{
		// Sets the flag only: no USB remap notification, no flag reset and no setModified.
		this.Enable=Enable;
	}

	public String getIrregular()
	{
		return irregular;
	}

	/**
	 * A single-entry ipName is never shared. Otherwise at least two entries must be active,
	 * counting used instances that generate interrupts and used EXTI lines.
	 */
	public boolean isSharedVector()
	{
		//Check number of IP associated
		String[] ipNameList = ipName.split(",");
		boolean[] extiUsed = Service.getUsedExti();
		int usedNbr=0;
		if (ipNameList.length>1)
		{
			for (int i=0;i<ipNameList.length;i++)
			{
				IP ip = Service.getMcu().getIP(ipNameList[i]);

				if( ip != null && ip.isUsed() && generateInterrupt(ip.getInstanceName()))
				{
					usedNbr++;
				}	
				else if (ipNameList[i].startsWith("EXTI"))
				{
					// An "EXTI" entry must end in a line number; a bare "EXTI" throws.
					Integer extiNb = Integer.parseInt(ipNameList[i].replace("EXTI",""));
					if(extiUsed[extiNb.intValue()])
						usedNbr++;
				}
			}

			if (usedNbr>1)
			{
				return true;
			}
			else
			{
				return false;
			}

		}
		else
		{
			return false;
		}
	}

	protected void updatePreemptionPriority()
	{
		// Moves an OS-using vector to the service minimum preemption priority, unless the user set
		// it. SysTick and PendSV are left alone. The service is flagged only if the vector is
		// enabled.
		if (this.getInterruptPreemptionPriority() != Service.getPreemptionPriorityMin() &&
				isPriorityConfigurable() && !isPreemptionPriorityModifiedByUser() &&
				!isSystick() && !isPendableRequest() && usesOsFunctions())
		{
			setInterruptPreemptionPriority(Service.getPreemptionPriorityMin());

			if (isEnabled())
			{
				Service.preemptionPriorityModified=true;
			}
		}
	}

	protected void resetPreemptionPriority()
	{
		if (isPriorityConfigurable() && !isPreemptionPriorityModifiedByUser())
		{
			setInterruptPreemptionPriority(Service.getPreemptionPriorityMin());

			if (isEnabled())
			{
				Service.preemptionPriorityModified=true;
			}

		}
	}

	public boolean isPreemptionPriorityModifiedByUser()
	{
		return preemptionPriorityModifiedByUser;
	}

	public void setPreemptionPriorityModifiedByUser(boolean preemptionPriorityModified)
	{
		this.preemptionPriorityModifiedByUser = preemptionPriorityModified;
	}

	private int getPreemptionPriorityMin()
	{
		if (!usesOsFunctions()) return 0;

		return Service.getPreemptionPriorityMin();

	}

	private int getPreemptionPriorityMin(RefParameter refparam)
	{
		// Without OS functions the parameter's own minimum applies; with them, the service
		// minimum.
		if (!usesOsFunctions()) return (int)refparam.getMin();

		return Service.getPreemptionPriorityMin();

	}

	public double getParameterMin(RefParameter refparam)
	{
		if (refparam.getName().equals("PreemptionPriority"))
		{
			return getPreemptionPriorityMin(refparam);
		}
		return refparam.getMin();
	}

	public boolean arePeripheralsAssociatedToDmaVector() {
		return peripheralsAssociatedToDmaVector;
	}

	public void setPeripheralsAssociatedToDmaVector(boolean value) {
		this.peripheralsAssociatedToDmaVector = value;
	}

	@Override
	public String toString()
	{
		return name;
	}

	/**
	 * Each mapped GPIO_EXTIi pin in the range is set to rising-edge interrupt mode. Returns false
	 * only when pins changed and a warning was printed.
	 */
	boolean updateGpioExtiModes()
	{
		int[] extiRange = getRange(this.getExtraParam());
		int min = extiRange[0];
		int max = extiRange[1];

		List<String> pins = new ArrayList<>();
		for (int i=min; i<=max; i++)
		{
			String signalName = "GPIO_EXTI" + i;
			Signal signal = Service.getMcu().getSignal(signalName);
			if (signal != null)
			{
				Pin pin = signal.getMappedPin();
				if (pin != null){
					pin.setGPIOParameterValue("GPIO_ModeDefaultEXTI", "GPIO_MODE_IT_RISING");
					pins.add(pin.getName());
				}
			}
		}

		if (!pins.isEmpty())
		{
			RefParameter param = Service.getMcu().getGpioService().getRefParameter("GPIO_ModeDefaultEXTI");
			String comment = NVICService.getComment(param, "GPIO_MODE_IT_RISING");
			if (!comment.isEmpty())
			{
				String pinModeSetWarning = "In order to enable "+this.getName()+", GPIO mode has been set to '"+
						comment.toLowerCase()+"' for the following pins: "+pins+"!";

				Mcu.output().printWarning(pinModeSetWarning);
				return false;
			}
		}

		return true;
	}

	public Set<String> importParameter(NvicVector initVector)
	{
		Set<String> diags = new LinkedHashSet<>();
		//importer copy input value into vector
		boolean enabled = initVector.isEnabled();
		int preemptionPriority = initVector.getInterruptPreemptionPriority();
		int subPriority = initVector.getInterruptSubPriority();
		boolean preemptionPriorityModifiedByUser = initVector.isPreemptionPriorityModifiedByUser();
		boolean useOsFunctions = initVector.usesOsFunctions();
		setInterruptParameters(enabled, preemptionPriority, subPriority, preemptionPriorityModifiedByUser, useOsFunctions);
		setCodeOutsideMspInit(initVector.isCodeOutsideMspInit()) ;
		setIrqHandlerGenerated(initVector.isIrqHandlerGenerated());
		// The rank is imported only with code outside MspInit, matching the saved format.
		if(this.isCodeOutsideMspInit())
			setRank(initVector.getRank());
		
		return diags;
	}


	private String convertDfsdmInterruptName(String interruptName)
	{
		String oldInterruptName = interruptName;

		// mono filter DFSDM1_FLTx interrupts map to the former DFSDMx name
		if (interruptName.startsWith("DFSDM") && interruptName.contains("_FLT"))
		{
			// "DFSDM1_FLT0_IRQn" becomes "DFSDM0_IRQn", the name used by older files.
			oldInterruptName = interruptName.replace("DFSDM1_FLT","DFSDM");
		}
		return oldInterruptName;
	}
	


	/**
	 * Load the configuration for a vector
	 * @param confProperties the configuration data to load
	 * @return True if the configuration was successfully loaded to the hardware
	 */
	public boolean loadConfig(Properties confProperties)
	{
		try
		{
			if (confProperties == null) return true;
			String confFamily = confProperties.getProperty("Mcu.Family");
			String savedVal = confProperties.getProperty("NVIC."+getName()); // $enable:$preempriority:$subpriority
			// DFSDM1_FLT interrupt name changed when new mode mono filter is used
			if (savedVal == null)
			{
				String interruptName = getName();
				String oldInterruptName = convertDfsdmInterruptName(interruptName);

				if(!oldInterruptName.equals(interruptName))
				{
					savedVal = confProperties.getProperty("NVIC."+ oldInterruptName); // $enable:$preempriority:$subpriority
				}
			}

			if (savedVal == null)
			{
				if (isSystemHandler())
				{
					// With no saved entry, a system handler gets no generated IRQ handler. The
					// exception is a file saved for a Cortex-M0 family and loaded with a non
					// Cortex-M0 NVIC, which keeps its current setting.
					boolean ensureCompatibility = true;
					// a file saved for a Cortex-M0 family loaded with a
					// non Cortex-M0 NVIC does not use the compatibility mode
					if (Service.m0Families.contains(confFamily) && !Service.isCortexM0Nvic())
					{
						ensureCompatibility = false;
					}

					if (ensureCompatibility)
					{
						// default for user added vector : no irq handler generated
						setIrqHandlerGenerated(false);
					}

					// PendSV uses the maximum preemption priority with FreeRTOS
					if (isPendableRequest() && Service.freeRtosEnabled())
					{
						int preemptionPriorityMax = Service.getPreemptionPriorityMax();
						setInterruptPreemptionPriority(preemptionPriorityMax);
						setUseOsFunctions(true);

						this.setIrqHandlerGenerated(false);
					}
				}

				return true;
			}

			// Construct parms to be used now.
			String[] vals = savedVal.split(":");
			boolean enabled                         = Boolean.valueOf(vals[0]);
			int preemptionPriority                  = Integer.parseInt(vals[1]);
			int subPriority                         = Integer.parseInt(vals[2]);
			boolean preemptionPriorityModifiedByUser       = false;
			boolean usesOsFunctions = false;

			if (Service.freeRtosEnabled())
			{
				if (isSystick() || !isSystemHandler()) {
					usesOsFunctions = true;
				}

				if (isSystick() ) {
							
					int preemptionPriorityMax = Service.getPreemptionPriorityMax();
					
					if (preemptionPriority != preemptionPriorityMax) {

						int ret = Mcu.output().showDialog("Incorrect preemption priority for system tick timer '" + preemptionPriority + "'.\n" + "Do you want to fix it and set it" +
								" to " + preemptionPriorityMax + " ?",
								"Loading project error", 
								0,
								0);
						// A dialog result of 0 replaces the loaded SysTick priority with the
						// maximum; any other result keeps the loaded value.
						if (ret == 0)	{
							preemptionPriority = preemptionPriorityMax;
						}
					}
				}
			}
			
			if (vals.length >= 4)
			{
				preemptionPriorityModifiedByUser        = Boolean.valueOf(vals[3]);
			}

			if(vals.length >= 6)
			{
				setCodeOutsideMspInit(Boolean.valueOf(vals[4])) ;
				setIrqHandlerGenerated(Boolean.valueOf(vals[5]));
			
				if(isCodeOutsideMspInit())
				{
					if(vals.length >= 7) // saved rank of the vector
						setRank(Integer.parseInt(vals[6]));
					if(vals.length >= 8)//usesFrtos
						usesOsFunctions 					= Boolean.valueOf(vals[7]);
				}
				else
				{
					if(vals.length >= 7)//usesFreertos
						usesOsFunctions 					= Boolean.valueOf(vals[6]);
				}
			} else {
				setCodeOutsideMspInit(false) ;
				// isEnabled() here still reads the state from before loading, because the loaded
				// enable flag is applied only by setInterruptParameters below.
				if (isSystemHandler() && !isEnabled()) {
					setIrqHandlerGenerated(false);
				} else {
					setIrqHandlerGenerated(true);
				}
			}

			setInterruptParameters(enabled,
					preemptionPriority,
					subPriority,
					preemptionPriorityModifiedByUser,
					usesOsFunctions);
			// An enabled EXTI vector whose range has no used line gets its mapped pins switched to
			// rising-edge interrupt mode. The result of that switch becomes the result of
			// loadConfig.
			if(getName().contains("EXTI"))
				if(isEnabled() && ! extiRangeUsed() ) return updateGpioExtiModes();
			return true;
		}
		catch (Exception e)
		{
			return true;
		}


	}

	/**
	 * Format "preemption:sub", for example "5:0". The preemption part is dropped when not
	 * configurable.
	 */
	public void setPriorities(String priority)
	{
		String[] priorities = priority.split(":");
		int preemptionPriority = Integer.parseInt(priorities[0]);
		int subPriority = Integer.parseInt(priorities[1]);

		setInterruptPreemptionPriority(preemptionPriority);
		setInterruptSubPriority(subPriority);
	}

	public boolean hasForceSetCondition()
	{
		return forceSetCondition != null;
	}

	public boolean isForceSetConditionTrue()
	{
		return Service.checkCondition(forceSetCondition);
	}

	protected void setForceSetCondition(String condition)
	{
		this.forceSetCondition = condition;
	}

	public boolean hasForceResetCondition()
	{
		return forceResetCondition != null;
	}

	public boolean isForceResetConditionTrue()
	{
		return Service.checkCondition(forceResetCondition);
	}

	protected void setForceResetCondition(String condition)
	{
		this.forceResetCondition = condition;
	}

	public boolean hasWarningCondition()
	{
		return warningCondition != null;
	}

	public boolean isWarningConditionTrue()
	{
		return Service.checkCondition(warningCondition);
	}

	protected void setWarningCondition(String condition)
	{
		this.warningCondition = condition;
	}

	public String getForcedSetDiagnostic()
	{
		return forcedSetDiagnostic;
	}

	protected void setForcedSetDiagnostic(String diagnostic)
	{
		this.forcedSetDiagnostic = diagnostic;
	}

	public String getForcedResetDiagnostic()
	{
		return forcedResetDiagnostic;
	}

	protected void setForcedResetDiagnostic(String diagnostic)
	{
		this.forcedResetDiagnostic = diagnostic;
	}

	public String getWarningDiagnostic()
	{
		return warningDiagnostic;
	}
	protected void setWarningDiagnostic(String diagnostic)
	{
		this.warningDiagnostic = diagnostic;
	}

	private boolean compInterrupt(String ipName)
	{
		IP ip = Service.getMcu().getIP(ipName);
		if (ip==null) {
			return false;
		} else {
			return ip.getName().equals("COMP");
		}
	}

	private boolean connectedToExti(String ipName)
	{
		return compInterrupt(ipName);
	}

	private boolean extiInterruptEnabled(String ipName)
	{
		return Service.checkCondition(ipName+"_EXTI_IT_ENABLED");
	}

	/**
	 * COMP instances produce handler code only when their <name>_EXTI_IT_ENABLED condition holds;
	 * every other instance always does.
	 */
	protected boolean generateInterrupt(String ipName)
	{
		if (connectedToExti(ipName))
		{
			return extiInterruptEnabled(ipName);
		}
		else
		{
			return true;
		}
	}

	public boolean isTimebase()
	{
		return timebase;
	}

	public void setTimebase(boolean timebase)
	{
		this.timebase = timebase;
		if (timebase)
		{
			// A timebase never runs code outside MspInit. It uses OS functions only if it is
			// SysTick, which is handled separately.
			setCodeOutsideMspInit(false);
			// if isSystick, we will manage the FreeRtos case itself
			// but else, the timebase interrupt is never used by FreeRTOS
			if (!isSystick()){
				setUseOsFunctions(false);
			}
		}

		Service.timebase = this;
	}

	public boolean isSystick()
	{
		return name.equals("SysTick_IRQn");
	}

	public boolean isServiceCall() 
	{
	  return name.equals("SVCall_IRQn") || name.equals("SVC_IRQn");
	}

	/**
	 * Returns flag indication if service call Irq is supported by IOC
	 * @return flag indication if service call Irq is supported by IOC
	 */
	public static boolean isServiceCallSupported()
	{
		String dbVersion = Mcu.getMxDataBaseVersion();
		String[] versionFields = dbVersion.split("\\.");
		
		if(versionFields.length == 4) // 4 => 4.X.X.X
		{
			int mainVersion = Integer.parseInt(versionFields[1]);
			int subVersion = Integer.parseInt(versionFields[3]);
			if (mainVersion >= 4 && subVersion >= 150 )
			{
				return true;	
			}
		}
		return false;
	}
	
	public boolean isPendableRequest()
	{
		return name.equals("PendSV_IRQn");
	}

	public boolean isNmi()
	{
		return name.equals("NonMaskableInt_IRQn");
	}

	public boolean hasFixedPriority()
	{
		return (isTimebase() || isSystick()  || isPendableRequest()) && Service.freeRtosEnabled();
	}

	public boolean isCodeOutsideMspInit()
	{
		return codeOutsideMspInit;
	}

	public void setCodeOutsideMspInit(boolean codeOutsideMspInit)
	{
		this.codeOutsideMspInit = codeOutsideMspInit;
	}

	public boolean isIrqHandlerGenerated()
	{
		return irqHandlerGenerated;
	}

	public void setIrqHandlerGenerated(boolean irqHandlerGenerated)
	{
		this.irqHandlerGenerated = irqHandlerGenerated;
	}

	public int getRank()
	{
		return rank;
	}

	public void setRank(int rank)
	{
		this.rank = rank;
	}

	public boolean isTimebaseInterrupt()
	{
		return Service.getTimebaseInterrupt().equals(this);
	}

	public boolean isForced()
	{
		return forced;
	}

	protected void setForced(boolean forced)
	{
		this.forced = forced;
	}

	public boolean usesOsFunctions()
	{
		return useOsFunctions;
	}

	public void setUseOsFunctions(boolean useOsFunctions)
	{
		this.useOsFunctions = useOsFunctions;

		// Without a user-set priority, the preemption priority follows the OS flag: the service
		// minimum with OS functions, 0 without. SysTick and PendSV are excluded. The change is
		// ignored when the priority is not configurable.
		if (!preemptionPriorityModifiedByUser && !isSystick() && !isPendableRequest())
		{
			if (useOsFunctions)
			{
				setInterruptPreemptionPriority(Service.getPreemptionPriorityMin());
			}
			else
			{
				this.setInterruptPreemptionPriority(0);
			}
		}
	}

	public boolean isEnableFixed()
	{

		return isSystemHandler() || isTimebase() || isForced();
	}

	public boolean isUsesOsFunctionsFixed()
	{
		return (!isPriorityConfigurable() || isSystick() || isPendableRequest() || isTimebase()) && Service.freeRtosEnabled();
	}

	/**
	 * Values above the core maximum are clamped to it, and one message is added per clamped value.
	 */
	public Set<String> checkPriority()
	{
		Set<String> diags = new LinkedHashSet<>();
		// check preemption priority
		int corePreemptionPriorityMax = this.getNvicService().getPreemptionPriorityMax();
		if (this.getInterruptPreemptionPriority()
				>  corePreemptionPriorityMax)
		{
			this.setInterruptPreemptionPriority(corePreemptionPriorityMax);
			diags.add(this.getNvicService().getMcu().getCore()
					+ " preemption priority maximum value is equal to " + corePreemptionPriorityMax + ";"
					+	" "	+ this.getName()
					+	" preemption priority is set to " +corePreemptionPriorityMax);
		}

		// check subpriority
		int coreSubPriorityMax = this.getNvicService().getSubPriorityMax();
		if (this.getInterruptSubPriority() > coreSubPriorityMax)						
		{	
			this.setInterruptSubPriority(coreSubPriorityMax);
			diags.add(this.getNvicService().getMcu().getCore()
					+ " sub priority maximum value is equal to " + coreSubPriorityMax + ";"
					+	" "	+ this.getName()
					+	" sub priority is set to " + coreSubPriorityMax);
		}
		return diags;
	}
}
