/*
 * Merges duplicate calls to the same library method so generated code calls it once with combined
 * argument values. The list-level factorizeLibMethod groups methods by name and picks mergeable
 * peers with canMergeLibMethod. It hands each group to factorizeLibMethodList. That method uses
 * mergeArgumentValue to join argument values, recursing into struct sub-arguments. Label defines
 * held by CodeGenerator decide value equality, and the ipName passed through becomes the status of
 * merged methods and arguments.
 */
package com.st.microxplorer.codegenerator;

import com.st.microxplorer.mcu.Argument;
import com.st.microxplorer.mcu.LibMethod;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LibMethodFactorizer {

	
	/*
	 * Return true if the two Library Method can be merged 
	 * else return false
	 * 
	 * */
	
	public static boolean canMergeLibMethod(LibMethod method1, LibMethod method2, String ipName){ 
		// The check is one-sided: method2 is rejected only for a "KO" status, and only method1's
		// optimizable flag is consulted.
		boolean result = false;
		
		LoggerClient.debug("canMerge : method2 status: " + method2.getStatus() + "method1 status: " + method1.getStatus());
		//Compare Method Name
		if(method1.getName().equals(method2.getName()) && !method2.getStatus().equals("KO")){
			if(method1.isOptimizale()){
				//Valid Merge if all arguments values match else return false. 
				result = true;
				// Arguments are paired by position, with index i reading the same slot in
				// method2's list, so both methods must list arguments in the same order and
				// method2 must have at least as many.
				List<Argument> argumentList1 = method1.getArguments();
				List<Argument> argumentList2 = method2.getArguments();
				int i = 0;
				if(argumentList1 != null){
					for(Argument tmpArg:argumentList1){
						 String condition = tmpArg.getMergeCondition();
						if(tmpArg.getArgument().isEmpty()){
							 
							 String val1 =  tmpArg.getValue();
							 // Values are resolved through the label defines map before comparing,
							 // so two labels mapped to the same text count as equal.
							 if(CodeGenerator.getLabeldefines().get(val1) !=null) {
								 	val1 = CodeGenerator.getLabeldefines().get(val1);  
							 }
							 
							 String val2 =  argumentList2.get(i).getValue();
							 if(CodeGenerator.getLabeldefines().get(val2) !=null) {
								 	val2 = CodeGenerator.getLabeldefines().get(val2);  
							 }
							
							 
							 // Only arguments whose merge condition is Equal, in any case, can
							 // block a merge: two nulls match, a single null blocks, and other
							 // conditions never block.
							 if(condition!= null && condition.equalsIgnoreCase("Equal")){
					
								 if(val1!= null && val2!= null){
									 if(!val1.equals(val2)){
										 result = false;
										 break;
									 }
								 }else if(val1!= null || val2!= null){
									 result = false;
									 break;
								 }
								 
							 }
						}else{
							 // A struct's sub-arguments are paired by position j with method2's
							 // sub-argument at the same i and j; sub-arguments that have their own
							 // sub-arguments are not compared.
							 int j = 0;
							for(Argument subArg:tmpArg.getArgument()){
								
								condition = subArg.getMergeCondition();
								if(subArg.getArgument().size() == 0){
									
									String sval1 =  subArg.getValue();
									 if(CodeGenerator.getLabeldefines().get(sval1) !=null) {
										 	sval1 = CodeGenerator.getLabeldefines().get(sval1);  
									 }
									 
									 String sval2 =  argumentList2.get(i).getArgument().get(j).getValue();
									 if(CodeGenerator.getLabeldefines().get(sval2) !=null) {
										 	sval2 = CodeGenerator.getLabeldefines().get(sval2);  
									 }
									
									 
									 if(condition!= null && condition.equalsIgnoreCase("Equal")){
										
										 if(sval1!= null && sval2!= null){
											 if(!sval1.equals(sval2)){
												 result = false;
												 return result;
											 }
										 }else if(sval1!= null || sval2!= null){
											 result = false;
											 return result;
										 }
										 
									 }
								}
								j++;
								
							}
							
						}
						i++;
						
					}
				}else{
					// With no argument list on method1 there is nothing to conflict, so the merge
					// is allowed.
					result = true;
				}
			}else{
				//Method is not optimizable return false
				result= false;
			}
		}else{
			//Method Name is not the same
			result= false;
		}
		
		return result;
	}
	
	/*
	 * Return list of Library Method, return more than 1 element if the two Method can not be merged else return a single element
	 * */
	public List<LibMethod> factorizeLibMethod(LibMethod method1, LibMethod method2, String ipName){
		// Differing non-struct values become "v1|v2", for example 0x1 and 0x4 give "0x1|0x4".
		// argRef is the same object taken from method1's argument list, so that object receives
		// the combined value before a copy goes into mergedMethod.
		List<LibMethod> result = new ArrayList<>();
		
		if(method1.getName().equals(method2.getName())){
			LibMethod mergedMethod = new LibMethod(method1.getName(), method1.getComment()+" "+method2.getComment(), method2.getReturnHAL());
			List<Argument> argumentsList = method1.getArguments();
			Iterator<Argument> argsIt = argumentsList.iterator();
			while (argsIt.hasNext()){
				Argument tmp = argsIt.next();
				Argument argRef = tmp;
				if(!tmp.getGenericType().equals("struct")){
					if(!method1.getSelectedArgument(tmp.getName()).getValue().equals(method2.getSelectedArgument(tmp.getName()).getValue())){
						argRef.setValue(method1.getSelectedArgument(tmp.getName()).getValue()+"|"+method2.getSelectedArgument(tmp.getName()).getValue());
					}else{
						argRef.setValue(method1.getSelectedArgument(tmp.getName()).getValue());
					}
				}
				if(mergedMethod.argumentExists(tmp.getName())){
					mergedMethod.setArgument(new Argument(argRef));

				}else{
					mergedMethod.addArgument(new Argument(argRef));
				}
			}
			// The status comes from ipName and is set before the merged method is rebuilt with the
			// full constructor.
			mergedMethod.setStatus(ipName);
			LibMethod methodToAdd = new LibMethod(mergedMethod.getName(), mergedMethod.getComment(), mergedMethod.isOptimizale(), 
					(ArrayList<Argument>) mergedMethod.getArguments(), mergedMethod.getStatus(), mergedMethod.getCallBackMethod(),
					mergedMethod.getReturnHAL());
			result.add(methodToAdd);
			
			LoggerClient.debug("Merged method status: " + methodToAdd.getStatus());
			
		}else{
			result.add(new LibMethod(method1.getName(), method1.getComment(), method1.isOptimizale(), 
					(ArrayList<Argument>) method1.getArguments(), method1.getStatus(), 
					method1.getCallBackMethod(), method1.getReturnHAL()));
			
			LoggerClient.debug("Merged method status with no merge: " + method1.getStatus() + " " + method2.getStatus());
			
			result.add(new LibMethod(method2.getName(), method2.getComment(), method2.isOptimizale(), 
					(ArrayList<Argument>) method2.getArguments(), method2.getStatus(), 
					method2.getCallBackMethod(), method2.getReturnHAL()));
			

		}
		
		return result;
	}
	

	
	/**
	 * Holds copies of the given methods, each rebuilt with the full LibMethod constructor;
	 * methodList stays null after the no-argument constructor or for an empty list.
	 */
	class ListMethod{
		List<LibMethod> methodList;
		
		public ListMethod(){

		}
		
		public ListMethod(List<LibMethod> methods){
			for(LibMethod m:methods){
				if(methodList == null){
					methodList = new ArrayList<>();
				}
				methodList.add(new LibMethod(m.getName(),
						m.getComment(), m.isOptimizale(), 
						(ArrayList<Argument>) m.getArguments(), m.getStatus(), 
						m.getCallBackMethod(), m.getReturnHAL()));
				
			}
		}
		public List<LibMethod> getMethodList() {
			return methodList;
		}

		public void setMethodList(List<LibMethod> methodList) {
			this.methodList = methodList;
		}
		
	}

	
	/*
	 * merge the values of the given arguments into result,
	 * recursing into the sub arguments of a struct
	 * 
	 * */
	
	public static void mergeArgumentValue(List<Argument> argumentList, Argument result,String ipName){
		// Distinct values are joined in first-seen order with "|" under every merge condition:
		// inputs A, B, A give "A|B", and a single distinct value is stored unchanged.
		List<String> valueList = new ArrayList<>();
		String argValue = null;
		String mergeCond = result.getMergeCondition(); 
		String mergeOp = "|";
		if(!result.getGenericType().equals("struct")){
			for(Argument tmp:argumentList){
				String newValue =tmp.getValue();
				if(!valueList.contains(newValue)){
					valueList.add(newValue);
					if(argValue!= null){
						if(mergeCond.equals("BitwiseOr")){
							mergeOp = "|";
						}
						String tmpString = argValue.concat(mergeOp +newValue);
						argValue = tmpString;
					}else{
						argValue = newValue;
					}
				}
			}
			result.setValue(argValue);
		}else{
			// For a struct, each sub-argument of result gathers the same-named sub-argument from
			// every input and is merged recursively, updating result's sub-arguments in place.
			List<Argument> subArgList = result.getArgument();
			for(Argument newTmp:subArgList){
				List<Argument> SelectedSubArgList = new ArrayList<>();
				for(Argument argtmp:argumentList){
					SelectedSubArgList.add(argtmp.getSubArgument(newTmp.getName()));
				}
				mergeArgumentValue(SelectedSubArgList, newTmp,ipName);
			}
			
		}
		
		
		// Every recursion level ends here, so each sub-argument also gets its status from ipName.
		result.argStatus(ipName);
	}
	
	/**
	 * Requires a non-empty list, with the first method as template. If that method is optimizable
	 * and has peers, each of its arguments is looked up by name in every method, and the copies
	 * are merged into a copy of the first one. The result is one method stamped with ipName.
	 * Otherwise only a copy of the first method is returned. That is enough when called from
	 * factorizeLibMethod, because a group grows only when canMergeLibMethod succeeds, which needs
	 * the first method optimizable.
	 */
	public static List<LibMethod> factorizeLibMethodList(List<LibMethod> methodList, String ipName){
		List<LibMethod> result = new ArrayList<>();
		LibMethod method1 = methodList.get(0);
		if(method1.isOptimizale() && methodList.size()>1){
			LibMethod mergedMethod = new LibMethod(method1.getName(), method1.getComment(), method1.getReturnHAL());
			List<Argument> argumentsList = method1.getArguments();
			Iterator<Argument> argsIt = argumentsList.iterator();
			Argument argRef = new Argument();
			while (argsIt.hasNext()){
				Argument tmp = new Argument(argsIt.next());
				List<Argument> argumentToMerge = new ArrayList<>();
				for(LibMethod tmpMethod:methodList){
					Argument argToAdd = new Argument(tmpMethod.getSelectedArgument(tmp.getName()));
					argumentToMerge.add(argToAdd);
				}
				
				
				argRef = new Argument( argumentToMerge.get(0));
				
				mergeArgumentValue(argumentToMerge, argRef, ipName);
				
					mergedMethod.addArgument(argRef);
			}
			mergedMethod.setStatus(ipName);
			result.add(mergedMethod);
			return result;
			
		}else{
			result.add(new LibMethod(method1.getName(),
					method1.getComment(), method1.isOptimizale(), 
					(ArrayList<Argument>) method1.getArguments(), method1.getStatus(), 
					method1.getCallBackMethod(), method1.getReturnHAL()));
			
			return result;
		}
	}
	
	
	/**
	 * Rewrites the list in place, keeping names in first-appearance order; within a name, each
	 * method not yet absorbed collects the later methods that can merge with it. Example: A1, A2,
	 * B1, A3 where only A1 and A3 merge yields merged(A1,A3), A2, B1.
	 */
	public static void factorizeLibMethod(List<LibMethod> methods, String ipName ){
		List<LibMethod> result = new ArrayList<>();
		List<String> methodList = new ArrayList<>();
		for(LibMethod temp:methods){
			String name = temp.getName();
			if(!methodList.contains(name)){
				methodList.add(name);
			}
		}
		for(String sTmp : methodList){
			List<LibMethod> factorizedMethod = new ArrayList<>();
			List<LibMethod> listToFactorize = new ArrayList<>();
			
			for(LibMethod kTmp:methods){
				if(kTmp.getName().equals(sTmp)){
					listToFactorize.add(kTmp);
				}
			}
			List<LibMethod> intoResult= new ArrayList<>();
			int k = 0;
			for(LibMethod methodForTest:listToFactorize){
				List<LibMethod> toMerge = new ArrayList<>();
				// intoResult records methods already absorbed into an earlier group, so each
				// method lands in one output entry.
				if(!methodForTest.existIntoList(intoResult)){
					List<LibMethod> asResult = new ArrayList<>();
					toMerge.add(methodForTest);
					// The last method of a group has no later peers to test.
					if(k!= listToFactorize.size()-1){
						for(LibMethod methodTmp:listToFactorize.subList(k+1, listToFactorize.size())){
							if(!methodTmp.existIntoList(intoResult) && canMergeLibMethod(methodForTest, methodTmp, ipName)){
								toMerge.add(methodTmp);
								intoResult.add(methodTmp);
							}else{
								LoggerClient.debug("Can't merge Method "+methodForTest.getName());
							}
						}
					}
					asResult = factorizeLibMethodList(toMerge, ipName );
					factorizedMethod.addAll(asResult);
					}
				k++;
			}
			for(LibMethod methTmp:factorizedMethod){
				
				result.add(methTmp);
			}
		}
		
		// The input list is cleared only after all groups are built, then refilled with fresh
		// copies of each result.
		methods.clear();
		for(LibMethod m:result){
			methods.add(new LibMethod(m.getName(), m.getComment(), m.isOptimizale(), 
					(ArrayList<Argument>) m.getArguments(), m.getStatus(), 
					m.getCallBackMethod(),m.getReturnHAL()));
		}
	}
}
