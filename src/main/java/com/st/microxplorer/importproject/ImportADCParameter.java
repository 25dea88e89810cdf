/*
 * Converts ADC parameters from an imported project's IP into a destination IP, starting from the
 * superclass's generic import. When the source family is STM32F0 or STM32L0 and the destination
 * family is neither, the destination's input modes are turned into an ordered list of regular
 * conversion ranks. Each rank is written as a Rank value and a Channel value under the id
 * "n#ChannelRegularConversion", together with a matching non-pinout mode. checkImportConfig
 * removes destination values that are not possible and refills the list field from the
 * destination's inputs. It then checks each imported parameter against the destination, resets
 * failures and collects messages.
 */
package com.st.microxplorer.importproject;

import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mode;
import com.st.microxplorer.mcu.RefParameter;
import com.st.microxplorer.util.EquivalentMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

public class ImportADCParameter extends ImportIpParameter{
	 /**
	  * Channel names taken from the destination's input modes, such as "3" or "Vrefint";
	  * checkImportConfig refills it before isPossibleValue and setDefaultValue read it.
	  */
	 List<String> list=new ArrayList();
	public ImportADCParameter(IP importIp, IP destIp, Properties confProperties)
	   {
		   super(importIp, destIp, confProperties);
	   }

	@Override
	public void importParameter()
	{
		super.importParameter();
		/*
		 * very specific import of L0 and F0 ADC requires special conversion
		 */
		String importFamily=importIp.getMcu().getFamily();
		
		// Rank conversion runs only from F0/L0 to another family; STM32L0 to STM32L4 enters this
		// branch, while STM32F0 to STM32L0 does not.
		if((importFamily.equals("STM32F0") || importFamily.equals("STM32L0"))&&
				!((destIp.getMcu().getFamily().equals("STM32F0")||destIp.getMcu().getFamily().equals("STM32L0")))){
			List<Integer> channelList=new ArrayList<Integer>();
			
			boolean tempSensChannelEn=false;
			boolean vrefintChannelEn=false;
			boolean batChannelEn=false;
			boolean lcdChannelEn=false;
			
			String direction=importIp.getParameterValue("ScanConvMode",null);
			int size=0;
			for(Mode mode:destIp.getModesSet()) {
				// For numbered inputs, the digits before any "-" are parsed, so "IN5" gives 5.
				// "IN-Vrefint" leaves "-Vrefint", which cuts to "", fails to parse and is skipped
				// here; the name checks below catch it instead.
				if(mode.getInternalName().startsWith("IN")) {
					 String s=mode.getInternalName().substring(2);
					if(s.contains("-")) {
						s=s.substring(0,s.indexOf("-"));
					}
					try {
					int channel=Integer.parseInt(s);
					channelList.add(channel);
					// size counts every numbered and internal input and becomes NbrOfConversion.
					size++;
					}catch(NumberFormatException e) {
						
					}
				}
				
				if(mode.getInternalName().equals("IN-TempSens")) {
					tempSensChannelEn=true;
					size++;
				}
				if(mode.getInternalName().equals("IN-Vrefint")) {
					vrefintChannelEn=true;
					size++;
				}
				if(mode.getInternalName().equals("IN-Vbat")) {
					batChannelEn=true;
					size++;
				}
				if(mode.getInternalName().equals("IN-Vlcd")) {
					lcdChannelEn=true;
					size++;
				}
				
			}
			
			// Numbers are sorted ascending and reversed for the backward scan, so [0,3,7] becomes
			// [7,3,0].
			if(channelList.isEmpty()==false){
				Collections.sort(channelList);
				if(direction.equals("ADC_SCAN_DIRECTION_BACKWARD")) {
					Collections.reverse(channelList);
				}
			}
			
			//size handling
			size=size==0?1:size;
			//Adc destination ip only has a max of 16 channels
			size=size>16?16:size;

			// The count is forced into 1..16 just above, so no inputs gives "1" and 18 inputs give
			// "16". The old Rank values are removed before the ranks are rewritten from index 0.
			destIp.setParameterValue("master","1");
			destIp.setParameterValue("NbrOfConversion",Integer.toString(size));
			destIp.setParameterValue("NbrOfConversionFlag","1");
			RefParameter param=destIp.getParameter("Rank");
			destIp.removeParameterValue(param);
			int cnt=0;
			
			//in backward direction the internal channels come first
			if(direction.equals("ADC_SCAN_DIRECTION_BACKWARD")) {
				 // F0 orders its internal channels VBAT, VREFINT, TEMPSENSOR, and L0 orders them
				 // TEMPSENSOR, VREFINT, VLCD. For example, a backward L0 scan with inputs 1, 4 and
				 // Vrefint gives rank 1 VREFINT, rank 2 ADC_CHANNEL_4 and rank 3 ADC_CHANNEL_1.
				 if(importFamily.equals("STM32F0")) {
					if(batChannelEn)
					{
						addRegularConversionRank(cnt,"ADC_CHANNEL_VBAT");
						cnt++;
					}
					
					if(vrefintChannelEn)
					{
						addRegularConversionRank(cnt,"ADC_CHANNEL_VREFINT");
						cnt++;
					}
					
					if(tempSensChannelEn)
					{
						addRegularConversionRank(cnt,"ADC_CHANNEL_TEMPSENSOR");
						cnt++;
					}
				}else if(importFamily.equals("STM32L0")) {
					if(tempSensChannelEn)
					{
						addRegularConversionRank(cnt,"ADC_CHANNEL_TEMPSENSOR");
						cnt++;
					}
					
					if(vrefintChannelEn)
					{
						addRegularConversionRank(cnt,"ADC_CHANNEL_VREFINT");
						cnt++;
					}
					
					if(lcdChannelEn)
					{
						addRegularConversionRank(cnt,"ADC_CHANNEL_VLCD");
						cnt++;
					}
				}
			}
			for(Integer i: channelList) {
				int channel=i;
				String channelName="ADC_CHANNEL_"+Integer.toString(channel);
				
				// Indexes 0..15 allow at most 16 ranks, so any numbered channels beyond that are
				// dropped.
				if(cnt>=16)
				{
					break;
				}
				 
					addRegularConversionRank(cnt,channelName);
					cnt++;
			}
			
			// In the forward scan, internal channels follow the numbered ones, in the reverse of
			// the backward order, and only while fewer than 16 ranks exist.
			if(direction.equals("ADC_SCAN_DIRECTION_FORWARD")) {
				if(importFamily.equals("STM32F0")) {
					if(tempSensChannelEn)
					{
						if(cnt<16) {
							addRegularConversionRank(cnt,"ADC_CHANNEL_TEMPSENSOR");
						}
						cnt++;
					}
					
					if(vrefintChannelEn)
					{
						if(cnt<16) {
							addRegularConversionRank(cnt,"ADC_CHANNEL_VREFINT");
						}
						cnt++;
					}
					
					if(batChannelEn)
					{
						if(cnt<16) {
							addRegularConversionRank(cnt,"ADC_CHANNEL_VBAT");
						}
						cnt++;
					}
				}else if (importFamily.equals("STM32L0")) {
					
					if(lcdChannelEn)
					{
						if(cnt<16) {
							addRegularConversionRank(cnt,"ADC_CHANNEL_VLCD");
							cnt++;
						}
						
					}
					if(vrefintChannelEn)
					{
						if(cnt<16) {
							addRegularConversionRank(cnt,"ADC_CHANNEL_VREFINT");
							cnt++;
						}
						
					}
					if(tempSensChannelEn)
					{
						if(cnt<16) {
							addRegularConversionRank(cnt,"ADC_CHANNEL_TEMPSENSOR");
							cnt++;
						}
						
					}
				}
			}
		}else if(importIp.getMcu().getFamily().contains("F0")&&importIp.getMcu().getFamily().contains("L0")||
				destIp.getMcu().getFamily().contains("F0")||destIp.getMcu().getFamily().contains("L0")) {
		
			 
		
			
			
		}
		
		
	}
	/**
	 * Writes the rank number cnt+1 to Rank and the channel name to Channel, both under one id; cnt
	 * 2 gives the id "2#ChannelRegularConversion" with Rank "3".
	 */
	private void addRegularConversionRank(int cnt,String channelName) {
		RefParameter rankParam;
		String value;
		String id;
		rankParam=destIp.getParameter("Rank");
		id=Integer.toString(cnt)+"#ChannelRegularConversion";
		value=Integer.toString(cnt+1);
		 setParamValueWithId(rankParam, value, id);
		 rankParam=destIp.getParameter("Channel");
		 value=channelName;
		 setParamValueWithId(rankParam, value, id);
		 
		 
	}
	/**
	 * After the value is set, an id containing "#" registers a non-pinout mode named after the
	 * text following "#" if none exists yet. The leading number joins the available mode ids,
	 * which are kept sorted. A failure such as a non-numeric prefix is swallowed, and the value
	 * stays set.
	 */
	private void setParamValueWithId(RefParameter param,String value,String id) {
		destIp.setParameterValue(param, value, id);
		 
		try {
			if (id != null && id.contains("#")) {
				String[] modeElem = id.split("#");
				if (destIp.isNonpinoutModeExist(modeElem[1], id) == false) {
					destIp.listOfNonPinoutModes.add(new Mode(destIp, modeElem[1], id));
					destIp.getAvailableModesId().add(Integer.parseInt(modeElem[0]));
					Collections.sort(destIp.getAvailableModesId());
				 
				}
			}
		} catch (Exception ex) {
		}
	 }

	@Override
	public Set<String> checkImportConfig()
	{
		Set<String> diagnostics=new LinkedHashSet<String>();
		RefParameter destParm;
		String pName;
		 
		// This first pass removes destination values that fall outside their parameter's possible
		// values.
		for(RefParameter param: destIp.getAllRequiredRefParameters()){
			String value=destIp.getParameterValue(param);
			if((param.isPossibleValue(value)==false)){
				destIp.removeParameterValue(param);
			}
		}
		list=getEnableChannel();
		for(RefParameter initParam:importIp.getAllRequiredRefParameters()){
			pName=initParam.getName();
			String id=initParam.getId();
			// Parameters without an id are found by name alone, the others by name and id. If
			// neither lookup finds one, each EquivalentMode name is tried in turn and the first
			// match wins.
			if(id==null)
				destParm = destIp.getRefParameter(pName);
			else
				destParm = destIp.getParameter(pName, id);
			if(destParm==null){
				List<String> list=EquivalentMode.getEquivalentParam(importIp,pName);
				for(String n:list){
					destParm = destIp.getParameter(n, initParam.getId());
					if(destParm!=null){
						break;
					}
				}
			}

			if(destParm!=null){
				String pValue=importIp.getParameterValue(initParam);
				 
					// A failing value is reported only if the source parameter is visible. The
					// source id is copied onto an id-less destination parameter first, so that
					// setDefaultValue resets the same rank.
					if(!isPossibleValue(initParam,destParm) || !isPossibleInt(initParam,destParm))
					{
						if(initParam.isVisible()){
							String tabName="parameter";
							if(destParm.getTabName()!=null&&!destParm.getName().isEmpty()){
								tabName=initParam.getTabName();
							}
							diagnostics.add("Can't import "+tabName+":"+destParm.getComment()+" = "+pValue+", it isn't a possible value in "+destIp.getMcu().getName()+", it's set to default value.");
						}
						if(destParm.getId()==null&&id!=null)
							destParm.setId(id);
						setDefaultValue(destParm);
					}
			}else{
				if(initParam.isVisible()){
					String tabName="parameter";
					if(initParam.getTabName()!=null&&!initParam.getName().isEmpty()){
						tabName=initParam.getTabName();
					}
					diagnostics.add("Can't import "+tabName+":"+initParam.getComment()+", it doesn't exist in "+destIp.getMcu().getName());
				}
			}
		}
		return diagnostics;
	}
	
	
	/**
	 * For rank Channel parameters, the imported value with "ADC_CHANNEL_" removed must equal some
	 * entry's suffix; "ADC_CHANNEL_TEMPSENSOR" matches the entry "TempSens". Other parameters use
	 * the superclass check.
	 */
	@Override
	boolean isPossibleValue(RefParameter importParam, RefParameter destParam)
	{
		if(destParam.getName().equals("Channel") && destParam.getId() != null && destParam.getId().contains("#")) {
			String pValue=importIp.getParameterValue(importParam);
			String chPrefix="ADC_CHANNEL_";
			if(pValue.contains(chPrefix))
			pValue=pValue.substring(chPrefix.length(),pValue.length());
			
			
			for(String channel : list)
				if(channelSuffix(channel).equals(pValue))
					return true;
			return false;
		}else
			return  super.isPossibleValue(importParam, destParam);
	}
	
	/**
	 * A rank Channel falls back to the first listed channel, or to ADC_CHANNEL_0 when the list is
	 * empty; any other parameter just loses its value.
	 */
	private void setDefaultValue(RefParameter destParam) {
		if(destParam.getName().equals("Channel") && destParam.getId() != null && destParam.getId().contains("#")) {
			String value="ADC_CHANNEL_";
			if(list.isEmpty())
			value=value+"0";
			else
			value=value+channelSuffix(list.get(0));
			setParamValueWithId(destParam, value, destParam.getId());
		}else {
			destIp.removeParameterValue(destParam);
		}
	}
	/** The ADC_CHANNEL_ suffix of an enabled input: "3", or "Vrefint" gives "VREFINT", "TempSens" "TEMPSENSOR". */
	private static String channelSuffix(String enabledChannel) {
		return enabledChannel.replace("TempSens","TempSensor").toUpperCase();
	}
	/**
	 * Strips "IN-" or "IN", cuts the name at the first "-" and drops a trailing "b", so "IN3b"
	 * gives "3" and "IN-Vbat" gives "Vbat".
	 */
	private List<String> getEnableChannel(){
		//collect the channel names of the destination IP's input modes
		List<String> chlist = new ArrayList<String>();
		for (Mode mode : destIp.getModesSet()) {

			String chName="";
			if (mode.getInternalName().startsWith("IN-")) {
				chName = mode.getInternalName().substring(3);
			}else
			if (mode.getInternalName().startsWith("IN")) {
				chName = mode.getInternalName().substring(2);
			}
			if (mode.getInternalName().startsWith("IN")) {

				

				if (chName.contains("-"))
					chName = chName.substring(0, chName.indexOf("-"));

				if (chName.endsWith("b")) {
					// mode name like IN3b refers to channel 3
					chName = chName.substring(0, chName.length() - 1);
				}

				chlist.add(chName);

			}
		} 
		return chlist;
	}
		

}
