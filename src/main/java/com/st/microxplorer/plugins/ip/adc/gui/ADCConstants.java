/*
 * Holds, as compile-time string constants, the parameter names, group names, mode names and
 * parameter values used by the ADC plug-in in place of inline literals; ADC.getReport, for
 * instance, takes RANK_PARAMETER from here to mark the rank parameter for underlining in its
 * report. There are no methods or state. Java copies constant strings into every class that reads
 * them, so after changing a value, every class that uses it must be recompiled, or it will keep
 * the old text.
 */
package com.st.microxplorer.plugins.ip.adc.gui;

/**
 * Interface fields are implicitly public, static and final, so implementing this interface is not
 * needed to use them; they can be read by qualified name, as ADC does.
 */
public interface ADCConstants {

  /**
   * The version strings sit together as one set; their values are kept exactly as written, and two
   * of them differ only by the "F1" inside, so they must not be told apart by prefix alone.
   */
  public final static String ADC_F4_AND_F2_VERSION = "aditf2_v1_1_Cube";
  public final static String ADC_F3_DIFFERENTIAL = "aditf5_v1_1_Cube";
  public final static String ADC_L4_DIFFERENTIAL = "aditf5_v2_0_Cube";
  public final static String ADC_FO_LOW_POWER = "aditf4_v1_1_Cube";
  public final static String ADC_F1_VERSION = "aditf_v2_5F1_Cube";
  public final static String ADC_L1_VERSION = "aditf3_v1_1_Cube";
  public final static String ADC_LO_LOW_POWER = "aditf4_v2_0_Cube";
  public final static String ADC_F37_F38_VERSION = "aditf_v2_5_Cube";
  
  public final static String ADCS_GROUP = "ADCsgroup";
  public final static String ADCS_COMMON_SETTINGS_GROUP = "ADCs_Common_Settings";
  
  public final static String CLOCK_PRESCALER_PARAMETER = "ClockPrescaler";
  public final static String SINGLE_DIFF_PARAMETER = "SingleDiff";
  public final static String INJECTED_SINGLE_DIFF_PARAMETER = "InjectedSingleDiff";
  
  public final static String ADC_DIFFERENTIAL_ENDED_VALUE = "ADC_DIFFERENTIAL_ENDED";
  public final static String ADC_SINGLE_ENDED_VALUE = "ADC_SINGLE_ENDED";
  
  /**
   * Spelling and case are part of each value: this constant holds "Watchdog" while
   * WATCHDOG_INSTANCE_PARAMETER holds "WatchDog".
   */
  public final static String WATCHDOG_NUMBER_PARAMETER="WatchdogNumber";
  public final static String WATCHDOG_CHANNEL_PARAMETER="WatchdogChannel";
  public final static String WATCHDOG_CHANNEL_CONVERSION_MODE="WatchdogMode";
  public final static String WATCHDOG_INSTANCE_PARAMETER="WatchDogInstance";
  public final static String WATCHDOG_MODE="WatchDog";
  /**
   * These three are mode names with spaces, numbered 1 to 3 like the numbered enable and threshold
   * constants below.
   */
  public final static String WATCHDOG_MODE1="Analog Watchdog 1";
  public final static String WATCHDOG_MODE2="Analog Watchdog 2";
  public final static String WATCHDOG_MODE3="Analog Watchdog 3";
  public final static String WATCHDOG_USED_NUMBER_PARAMETER="WatchdogUsedNumber";  
  
  /**
   * The unnumbered enable and threshold names sit beside numbered forms whose suffix 1, 2 or 3
   * matches the watchdog mode number.
   */
  public final static String WATCHDOG_ENABLE_PARAMETER="EnableAnalogWatchDog";
  public final static String WATCHDOG_ENABLE_PARAMETER1="EnableAnalogWatchDog1";
  public final static String WATCHDOG_ENABLE_PARAMETER2="EnableAnalogWatchDog2";
  public final static String WATCHDOG_ENABLE_PARAMETER3="EnableAnalogWatchDog3";
  public final static String CHANNELS_FOR_WATCHDOG_PARAMETER="ChannelForWatchDog";
  public final static String ANALOG_WATCHDOG_PARAMETER="AnalogWDChannel";
  public final static String WATCHDOG_HIGH_THRESHOLD="HighThreshold";
  public final static String WATCHDOG_LOW_THRESHOLD="LowThreshold";  
  public final static String WATCHDOG_HIGH_THRESHOLD1="AWD1HighThreshold";
  public final static String WATCHDOG_LOW_THRESHOLD1="AWD1LowThreshold";
  public final static String WATCHDOG_HIGH_THRESHOLD2="AWD2HighThreshold";
  public final static String WATCHDOG_LOW_THRESHOLD2="AWD2LowThreshold";
  public final static String WATCHDOG_HIGH_THRESHOLD3="AWD3HighThreshold";
  public final static String WATCHDOG_LOW_THRESHOLD3="AWD3LowThreshold";  

  /**
   * ADC.getReport puts this value alone in the list of parameters to underline.
   */
  public final static String RANK_PARAMETER="Rank";
  public final static String INJECTED_NUMBER_OF_CONVERSION="InjNumberOfConversion";
  public final static String INJECTED_RANK_PARAMETER="InjectedRank";
  
  public final static String CHANNEL_REGULAR_CONVERSION_MODE="ChannelRegularConversion";
  public final static String CHANNEL_INJECTED_CONVERSION_MODE="ChannelInjectedConversion";
  public final static String CHANNEL_PARAMETER="Channel";
  public final static String INJECTED_CHANNEL_PARAMETER="InjectedChannel";
  public final static String ALL_CHANNELS_PARAMETER="AllChannels";
  public final static String AVAILABLE_CHANNELS_PARAMETER="Available_Channel";
  
  public final static String INSTANCE_PARAMETER="Instance";
  public final static String SUBFAMILY_PARAMETER="SubFamily";
  public final static String NUMBER_OF_CONVERSION_FLAG_PARAMETER = "NbrOfConversionFlag";
  public final static String REGULAR_CONVERSION_MODE = "ADC_Regular_ConversionMode";
  public final static String NUMBER_OF_CONVERSION_PARAMETER = "NbrOfConversion";
  /**
   * These two mode names contain spaces, so they read as display text rather than identifiers.
   */
  public final static String SDADC_REGULAR_CONVERSION_MODE = "SDADC Regular Conversions Settings";
  public final static String SDADC_INJECTED_CONVERSION_MODE = "SDADC Injected Conversions Settings";
  /**
   * This value is all lower case, unlike the capitalised parameter names around it.
   */
  public final static String MASTER_PARAMETER = "master";
  public final static String REGULAR_CONFIGURATION_INDEX_PARAMETER = "ConfIndex";
  public final static String INJECTED_CONFIGURATION_INDEX_PARAMETER = "InjectedConfIndex";
  /**
   * The configurations are indexed 0 to 2; for each index the mode, type and value constants share
   * the same digit, so configuration 1 uses "Conversion Configuration 1", "InputMode1" and
   * "SDADC_CONF_INDEX_1".
   */
  public final static String CONVERSION_CONFIGURATION_0_MODE = "Conversion Configuration 0";
  public final static String CONVERSION_CONFIGURATION_1_MODE = "Conversion Configuration 1";
  public final static String CONVERSION_CONFIGURATION_2_MODE = "Conversion Configuration 2";
  public final static String CONVERSION_CONFIGURATION_0_TYPE = "InputMode0";
  public final static String CONVERSION_CONFIGURATION_1_TYPE = "InputMode1";
  public final static String CONVERSION_CONFIGURATION_2_TYPE = "InputMode2";
  public final static String CONVERSION_CONFIGURATION_0_VALUE = "SDADC_CONF_INDEX_0";
  public final static String CONVERSION_CONFIGURATION_1_VALUE = "SDADC_CONF_INDEX_1";
  public final static String CONVERSION_CONFIGURATION_2_VALUE = "SDADC_CONF_INDEX_2";
  public final static String CONVERSION_CONFIGURATION_SEMAPHORE = "OneConversionConfigurationSelected";
  public final static String INJECTED_USAGE_SEMAPHORE = "InjConv_areNotAllowed";
  /**
   * This value is a full sentence shown to the user, not an identifier like the other constants.
   */
  public final static String SDADC_CONFIGURATION_WARNING_MESSAGE = "Please select one conversion configuration from the Pinout view";
  public final static String INJECTED_QUEUE_ENABLE_DISABLE = "InjectedQueue";
  public final static String INJECTED_QUEUE_MODE = "QueueInjectedContext";
}
