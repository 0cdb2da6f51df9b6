SELECT
	TrePay_PrixPossible.Montant AS Montant
FROM
	TrePay_PrixPossible
WHERE
	TrePay_PrixPossible.IdNatureRecetteSRV = {Param_IdNatureRecette#0}
	AND
	TrePay_PrixPossible.Montant = {Param_Montant#1}
	
